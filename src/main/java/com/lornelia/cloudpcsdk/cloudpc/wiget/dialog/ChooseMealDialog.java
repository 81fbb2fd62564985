/*
 * Dialog that shows a list with one row per meal and, when a row is tapped, closes itself and
 * passes that meal to the registered listener. The adapter is created during construction, so
 * setMeals can be called right away. The name prefix and the listener are read later, when rows
 * are bound and when a row is clicked.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewConnect;
import com.lornelia.cloudpcsdk.sunmoonlib.view.adapter.CommonAdapter;

import java.util.List;

/**
 * Dialog that lists the available meals and reports the one clicked.
 */
public class ChooseMealDialog extends BaseDialog {
    private MealAdapter mealAdapter;
    private ItemClickListener itemClickListener;
    /**
     * Read each time a row is bound; a null prefix is rendered by string concatenation as "null".
     */
    private String namePrefix;

    public ChooseMealDialog(Context context) {
        super(context, R.layout.dl_dialog_choose_meal_new);
        initListView();
    }

    private void initListView() {
        ListView listView = (ListView) findView(R.id.dialog_chooseMeal_list);
        mealAdapter = new MealAdapter(getContext());
        listView.setAdapter(mealAdapter);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public void setMeals(List<NewConnect.Meal> meals) {
        mealAdapter.setData(meals);
    }

    public interface ItemClickListener {
        void onItemClicked(NewConnect.Meal meal);
    }

    /**
     * Inner class, so it reads the dialog's prefix and listener directly; one adapter instance
     * serves as the click listener for every row.
     */
    class MealAdapter extends CommonAdapter<NewConnect.Meal> implements View.OnClickListener {

        public MealAdapter(Context context) {
            super(context, R.layout.dl_dialog_choose_meal_item);
        }

        @Override
        public void convert(ViewHolder vh, NewConnect.Meal value, int position) {
            TextView name = vh.getTextView(R.id.choose_meal_item_name);
            TextView etime = vh.getTextView(R.id.choose_meal_item_etime);
            etime.setText(String.format(getString(R.string.dl_endTime), value.getEtime()));
            // Rows are numbered from zero, so with the prefix "Meal " the third row reads "Meal
            // 2".
            name.setText(namePrefix + position);
            // The tag is reset on every bind, so a recycled row carries the meal it now shows,
            // which onClick reads back.
            name.setTag(value);
            View layout = vh.getView(R.id.dialog_chooseMeal_layout);
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.dialog_chooseMeal_layout) {
                // Dismissing comes before the listener check, so a tap closes the dialog even when
                // no listener is set.
                dismiss();
                if (itemClickListener == null) return;
                // The clicked meal is stored as the tag of the name view
                NewConnect.Meal meal = (NewConnect.Meal) v.findViewById(R.id.choose_meal_item_name).getTag();
                itemClickListener.onItemClicked(meal);
            }
        }
    }
}
