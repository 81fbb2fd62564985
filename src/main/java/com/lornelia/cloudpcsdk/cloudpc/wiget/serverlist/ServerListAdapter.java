/*
 * Feeds TestServerInfo rows to BaseListAdapter, with each delay coloured by two limits the
 * platform can change through setDelayLevels. prepareList sorts a copy for display, and
 * selectServer moves the in-use mark and re-sorts the data through prepareList. bindView fills
 * each row and tags it with its line, so a click handler can read the line back from the row view.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.serverlist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.bean.TestServerInfo;
import com.lornelia.cloudpcsdk.sunmoonlib.view.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Rows of the delay-test list: line name, measured delay coloured by grade (good green, fair
 * orange, poor or unreachable red) and a mark on the line in use. The row carries its line as tag
 * R.id.dl_tag_second; a tap goes to the listener with the row view.
 */
public class ServerListAdapter extends BaseListAdapter<TestServerInfo> {

    private static final int COLOR_GOOD = Color.parseColor("#2E9E5B");
    private static final int COLOR_FAIR = Color.parseColor("#E8912D");
    private static final int COLOR_POOR = Color.parseColor("#D9403A");

    private final OnItemClickListener mListener;
    /**
     * Defaults: up to 50 ms is good, up to 100 ms fair, anything above is poor.
     */
    private int mExcellent = 50;
    private int mMedium = 100;

    public ServerListAdapter(Context context, OnItemClickListener listener) {
        super(context, R.layout.dl_item_test_server);
        mListener = listener;
    }

    /**
     * Grade limits in ms, as the platform sends them; a text that is not a number keeps the old
     * limit.
     */
    public void setDelayLevels(String excellent, String medium) {
        mExcellent = parse(excellent, mExcellent);
        mMedium = parse(medium, mMedium);
        notifyDataSetChanged();
    }

    private static int parse(String text, int fallback) {
        try {
            // Spaces around the number are allowed; e.g. " 80 " gives 80, while "fast" keeps the
            // previous limit.
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * A copy of the lines in display order: the one in use first, then by delay, unmeasured and
     * unreachable ones last.
     */
    public List<TestServerInfo> prepareList(List<TestServerInfo> servers) {
        // Sorting a copy leaves the caller's list as it was; null gives an empty list.
        List<TestServerInfo> list = servers == null ? new ArrayList<TestServerInfo>() : new ArrayList<>(servers);
        Collections.sort(list, new Comparator<TestServerInfo>() {
            @Override
            public int compare(TestServerInfo a, TestServerInfo b) {
                // The line in use sorts before all others, whatever its delay.
                if (a.is_default() != b.is_default()) {
                    return a.is_default() ? -1 : 1;
                }
                // A negative delay maps to the largest int so it sorts after every measured one;
                // e.g. delays 120, -1 and 40 order as 40, 120, -1.
                int da = a.getDelay() < 0 ? Integer.MAX_VALUE : a.getDelay();
                int db = b.getDelay() < 0 ? Integer.MAX_VALUE : b.getDelay();
                return Integer.compare(da, db);
            }
        });
        return list;
    }

    /**
     * Marks the line with this id as the one in use.
     */
    public void selectServer(String serverId) {
        // Marks only the matching line; a null or unknown id clears the mark from every line.
        for (TestServerInfo info : getDataList()) {
            info.setIs_default(serverId != null && serverId.equals(info.getId()));
        }
        // Re-sorts so that the newly chosen line moves to the top.
        setDataList(prepareList(getDataList()));
    }

    @Override
    public void bindView(ViewHolder holder, TestServerInfo item, final int position) {
        holder.getTextView(R.id.dl_test_server_item_name).setText(item.getTitle());
        TextView delayView = holder.getTextView(R.id.dl_test_server_item_delay);
        int delay = item.getDelay();
        // A negative delay means the line is unreachable or was not measured; it shows the unknown
        // text in the poor colour.
        if (delay < 0) {
            delayView.setText(getString(R.string.dl_delay_unknown));
            delayView.setTextColor(COLOR_POOR);
        } else {
            delayView.setText(String.format(getString(R.string.dl_delay_ms), delay));
            // Both limits are inclusive; with the defaults, 50 is green, 51 to 100 orange and 101
            // red.
            delayView.setTextColor(delay <= mExcellent ? COLOR_GOOD : (delay <= mMedium ? COLOR_FAIR : COLOR_POOR));
        }
        holder.getView(R.id.dl_test_server_item_selected).setVisibility(item.is_default() ? View.VISIBLE : View.INVISIBLE);
        final View row = holder.getItemView();
        // The tag is the line object itself, so the listener can read it from the row view it
        // receives.
        row.setTag(R.id.dl_tag_second, item);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is the one captured when the row was last bound.
                    mListener.onItemClick(v, position);
                }
            }
        });
    }
}
