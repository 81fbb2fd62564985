/*
 * Shows a list of agent-group options passed in through the launching intent and reports the
 * picked one by broadcast. The option list is read from the OPTIONS_LIST_KEY extra during
 * title-bar setup. It is wrapped in an adapter and attached to the list view through
 * RefreshLayoutConfig, with refresh and load-more turned off. A tap sends a broadcast carrying the
 * chosen item's key under data_key and then closes the screen.
 */
package com.kf5.sdk.im.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.SelectAgentGroupItem;
import com.kf5.sdk.system.base.BaseActivity;
import com.kf5.sdk.system.base.BaseListAdapter;
import com.kf5.sdk.system.entity.RefreshLayoutConfig;
import com.kf5.sdk.system.entity.TitleBarProperty;
import com.kf5.sdk.system.utils.ClickUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AgentGroupChoseActivity extends BaseActivity {

    /**
     * Callers put a parcelable ArrayList of SelectAgentGroupItem under this extra key, and
     * initTitleBar reads it back with the same key.
     */
    public static final String OPTIONS_LIST_KEY = "options_list";


    @Override
    protected int getLayoutId() {
        return R.layout.kf5_layout_refresh_listview;
    }

    @Override
    protected TitleBarProperty getTitleBarProperty() {
        return new TitleBarProperty
                .Builder()
                .setTitleContent(getString(R.string.kf5_select_question))
                .setRightViewVisible(false)
                .build();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        ArrayList<SelectAgentGroupItem> list = getIntent().getParcelableArrayListExtra(OPTIONS_LIST_KEY);
        final SelectAgentGroupAdapter adapter = new SelectAgentGroupAdapter(this, list);
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.kf5_refreshLayout);
        ListView listView = (ListView) findViewById(R.id.kf5_listView);
        RefreshLayoutConfig.start()
                .with(this)
                .withListView(listView)
                .listViewDivider(getResources().getDrawable(R.drawable.kf5_divider_inset_left_16))
                .listViewDividerHeight(1)
                .listViewItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Taps that ClickUtils reports as invalid are dropped, so no broadcast is
                        // sent and the screen stays open.
                        if (ClickUtils.isInvalidClick(view)) {
                            return;
                        }
                        Intent intent = new Intent("com.chosen.kf5sdk.SELECT_AGENT_GROUP");
                        try {
                            // The adapter index is the list position minus one, so position 1 maps
                            // to the first option. If the lookup or getKey throws, the exception
                            // is only printed and the broadcast below still goes out, just without
                            // data_key.
                            SelectAgentGroupItem item = (SelectAgentGroupItem) adapter.getItem(position - 1);
                            intent.putExtra("data_key", item.getKey());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The broadcast and finish run on every tap that passed the click check,
                        // whether or not a key was attached.
                        sendBroadcast(intent);
                        finish();
                    }
                })
                .withRefreshLayout(refreshLayout)
                .refreshLayoutEnableRefreshAndLoadMore(false, false)
                .commitWithSetAdapter(adapter);
    }

    private class SelectAgentGroupAdapter extends BaseListAdapter<SelectAgentGroupItem> {

        public SelectAgentGroupAdapter(Context context, List<SelectAgentGroupItem> list) {
            super(context, list);
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Rows are recycled. A new row is inflated and its two text views are cached in a
            // ViewHolder tag only when convertView is null; otherwise the cached holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflateView(R.layout.kf5_select_agent_list_item, parent);
                holder.titleView = (TextView) view.findViewById(R.id.kf5_select_group_list_item_title);
                holder.descriptionView = (TextView) view.findViewById(R.id.kf5_select_group_list_item_description);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            SelectAgentGroupItem item = (SelectAgentGroupItem) getItem(pos);
            // A null item leaves a recycled row showing the text it had before.
            if (item != null) {
                holder.descriptionView.setText(item.getDescription());
                holder.titleView.setText(item.getTitle());
            }
            return view;
        }

        private class ViewHolder {
            TextView titleView;
            TextView descriptionView;
        }

    }
}
