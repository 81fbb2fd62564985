/*
 * RecyclerView adapter that shows ExpensesRecordInfo items as item_expenses_record rows. Each
 * holder looks up three TextViews once. Each bind fills them with the record's type, its time and
 * the signed amount from getExt2. The list is kept by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.lornelia.netbar.presenter.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.entities.ExpensesRecordInfo;

import java.util.List;

public class ExpensesRecordAdapter extends RecyclerView.Adapter<ExpensesRecordAdapter.MyViewHolder> {
    private Context context;
    private List<ExpensesRecordInfo> recordDetailList;


    /**
     * Stores the given list itself rather than a copy; a null list fails as soon as getItemCount
     * is called.
     */
    public ExpensesRecordAdapter(List<ExpensesRecordInfo> recordDetailList, Context context) {
        this.recordDetailList = recordDetailList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_expenses_record, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ExpensesRecordInfo recordInfo = recordDetailList.get(position);
        holder.tv_expenses_record_item_des.setText(recordInfo.getType());
        holder.tv_expenses_record_item_time.setText(recordInfo.getCtime());
        // Positive amounts get a leading plus and the color_expenses_record colour. Zero and
        // negative amounts are printed as String.valueOf gives them, so a negative keeps its own
        // minus, and use the home_fragment_bg colour. Both branches set the colour, so a recycled
        // row never keeps the other branch's colour.
        if (recordInfo.getExt2() > 0) {
            holder.tv_expenses_record_item_detail.setTextColor(context.getResources().getColor(R.color.color_expenses_record));
            holder.tv_expenses_record_item_detail.setText(String.format("+%s", String.valueOf(recordInfo.getExt2())));
        } else {
            holder.tv_expenses_record_item_detail.setTextColor(context.getResources().getColor(R.color.home_fragment_bg));
            holder.tv_expenses_record_item_detail.setText(String.valueOf(recordInfo.getExt2()));
        }
    }

    @Override
    public int getItemCount() {
        return recordDetailList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_expenses_record_item_des;
        TextView tv_expenses_record_item_time;
        TextView tv_expenses_record_item_detail;

        /**
         * findViewById runs once per holder here, not on every bind.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_expenses_record_item_des = (TextView) itemView.findViewById(R.id.tv_expenses_record_item_des);
            tv_expenses_record_item_time = (TextView) itemView.findViewById(R.id.tv_expenses_record_item_time);
            tv_expenses_record_item_detail = (TextView) itemView.findViewById(R.id.tv_expenses_record_item_detail);

        }
    }


}
