/*
 * Renders tag rows for a RecyclerView and keeps the checked index in selectItem. A tap only
 * reports its row to the OnItemCheckedListener. The checked row moves when the host calls
 * setSelectItem and refreshes the adapter, optionally after setAniStarting(true) so the new row
 * animates. When no listener is set, startAutoPosition checks the row itself.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.TagBean;

/**
 * Left column of the categories screen: one row per tag. The checked row is drawn highlighted with
 * a marker bar; tapping a row reports it through OnItemCheckedListener, and the listener decides
 * whether it becomes the checked one (setSelectItem).
 */
public class TabsLeftAdapter_Normal extends RecyclerView.Adapter<TabsLeftAdapter_Normal.TabViewHolder> {
    /**
     * How long the checked row takes to grow to its full size when the selection moves.
     */
    private static final long ANI_DURATION = 150;
    /**
     * Text scale of the checked row; other rows are drawn at 1.0.
     */
    private static final float SELECTED_SCALE = 1.1f;

    private Context context;
    private TagBean list;
    /**
     * Only used to scroll in startAutoPosition; it may stay null.
     */
    private RecyclerView recyclerView;
    private OnItemCheckedListener mListener;
    /**
     * Adapter position of the checked row; setTabsList resets it to 0.
     */
    private int selectItem = 0;
    /**
     * Set by the host right before it moves the selection; the next bind of the checked row then
     * animates it, and the flag clears itself once that animation has started.
     */
    private boolean aniStarting = false;

    public interface OnItemCheckedListener {
        /**
         * @param index    index of the tag in the list handed to setTabsList
         * @param position adapter position of the row that was checked
         */
        void onItemChecked(int index, int position);
    }

    public TabsLeftAdapter_Normal(Context context) {
        this.context = context;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOnItemClickListener(OnItemCheckedListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces the tags; the first one is checked again.
     */
    public void setTabsList(TagBean tabs) {
        this.list = tabs;
        this.selectItem = 0;
        notifyDataSetChanged();
    }

    public void setAniStarting(boolean aniStarting) {
        this.aniStarting = aniStarting;
    }

    /**
     * Does not refresh the rows; the caller must notify the adapter before the highlight moves.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    /**
     * Checks the row at position as if the user had tapped it: the list scrolls to it and the
     * listener is told. Nothing happens while there are no tags or position is out of range.
     */
    public void startAutoPosition(int position) {
        // Also covers an empty or missing tag list, where getItemCount is 0.
        if (position < 0 || position >= getItemCount()) return;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
        if (mListener != null) {
            // Rows map one to one to tags, so the index and the position are the same number.
            mListener.onItemChecked(position, position);
        } else {
            selectItem = position;
            // With no listener to decide, the adapter checks the row itself and redraws every row.
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_games_tabs_left, viewGroup, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TabViewHolder holder, int position) {
        // getItemCount is 0 in this case, so this guard only matters if the data changed without a
        // refresh.
        if (list == null || list.getData() == null) return;
        holder.tv_name.setText(list.getData().get(position).getName());
        boolean checked = position == selectItem;
        holder.tv_name.setTextColor(ContextCompat.getColor(context, checked ? R.color.orange_play_now : R.color.dl_text_gray));
        holder.ry_main.setBackgroundColor(ContextCompat.getColor(context, checked ? R.color.white : R.color.home_fragment_bg));
        holder.line.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        // Holders are recycled, so a scale animation still running from another row is stopped
        // before the new state is set.
        holder.tv_name.animate().cancel();
        // Example: moving the check from row 0 to row 2 after setAniStarting(true), row 2 is reset
        // to 1.0 and grows to 1.1 over 150 ms, and the flag clears. Later binds, such as after a
        // scroll, set 1.1 directly, while row 0 returns to 1.0.
        if (checked && aniStarting) {
            aniStarting = false;
            holder.tv_name.setScaleX(1.0f);
            holder.tv_name.setScaleY(1.0f);
            holder.tv_name.animate().scaleX(SELECTED_SCALE).scaleY(SELECTED_SCALE).setDuration(ANI_DURATION).start();
        } else {
            float scale = checked ? SELECTED_SCALE : 1.0f;
            holder.tv_name.setScaleX(scale);
            holder.tv_name.setScaleY(scale);
        }
        holder.ry_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time instead of using the bound position, which can be
                // out of date after the list changes.
                int index = holder.getAdapterPosition();
                // A row that is being removed has no position; the tap is dropped.
                if (index == RecyclerView.NO_POSITION || mListener == null) return;
                mListener.onItemChecked(index, index);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no tags or no tag data are set, so no rows are drawn.
        return list != null && list.getData() != null ? list.getData().size() : 0;
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout ry_main;
        private TextView tv_name;
        private View line;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            ry_main = itemView.findViewById(R.id.ry_tabs_left_main);
            tv_name = itemView.findViewById(R.id.tv_tabs_left_name);
            line = itemView.findViewById(R.id.view_tabs_left_line);
        }
    }
}
