/*
 * Shows feedback issues as a grid of selectable chips, one per IssueBean, each inflated from
 * item_grid_fd. The selected flag lives on each IssueBean. A tap flips that flag and repaints the
 * chip at once, and later rebinds read the flag back. Every tap, whether it selects or deselects,
 * reports the bean's id as a string to the onItemClickListener set through setmListener, so the
 * caller has to track which ids are on. A long press toasts the full issue text.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.Issue;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.bamUI.BamLinearLayout;

import java.util.List;

public class FeedBackGridAdapter extends RecyclerView.Adapter<FeedBackGridAdapter.GameSViewHodel> {

    private Context context;
    private List<Issue.DataBean.IssueBean> list;
    private onItemClickListener mListener;
    private boolean isSelect = false;

    public FeedBackGridAdapter(List<Issue.DataBean.IssueBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public GameSViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_grid_fd, parent, false);
        return new GameSViewHodel(view);
    }

    @Override
    public void onBindViewHolder(final GameSViewHodel holder, int position) {
        if (list == null)
            return;
        final String issue = list.get(position).getIssue();
        final Issue.DataBean.IssueBean issueBean = list.get(position);
        holder.mTvContent.setText(issue);
        // Bind restores the background and text colour from issueBean.isSelect(), so a recycled
        // row shows the state of its current item.
        if (issueBean.isSelect()) {
            holder.mBg.setBackgroundResource(R.drawable.bg_fd_select);
            holder.mTvContent.setTextColor(Color.WHITE);
        } else {
            holder.mBg.setBackgroundResource(R.drawable.shape_fd_problems);
            holder.mTvContent.setTextColor(Color.BLACK);
        }
        // The toggle checks the bean's current flag rather than the chip's colours, so the chip
        // and the bean stay in step. For an issue with id 7, a tap sends "7" in either direction.
        holder.mBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!issueBean.isSelect()){
                    issueBean.setSelect(true);
                    holder.mBg.setBackgroundResource(R.drawable.bg_fd_select);
                    holder.mTvContent.setTextColor(Color.WHITE);
                    isSelect = true;
                }else {
                    issueBean.setSelect(false);
                    holder.mBg.setBackgroundResource(R.drawable.shape_fd_problems);
                    holder.mTvContent.setTextColor(Color.BLACK);
                }
                if(mListener!=null){
                    mListener.onItemClick(issueBean.getId()+"");
                }
            }
        });
        // Only issue texts of at least 10 characters are toasted, so a 9-character issue shows
        // nothing. Returning false tells Android the long press was not consumed.
        holder.mBg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (issue.length() >= 10){
                    DLToast.getInsance(context).toast(issue);
                }
                return false;
            }
        });
    }


    /**
     * Replaces the list reference and redraws all chips. Selection comes from the new beans' own
     * flags, so nothing carries over from the old list.
     */
    public void setList(List<Issue.DataBean.IssueBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class GameSViewHodel extends RecyclerView.ViewHolder {
        private BamLinearLayout mBg;
        private TextView mTvContent;

        public GameSViewHodel(View itemView) {
            super(itemView);
            mBg = (BamLinearLayout) itemView.findViewById(R.id.bl_fd);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_fd);
        }
    }

    /**
     * Called once per tap with the tapped issue's id turned into a string.
     */
    public interface onItemClickListener{
        void onItemClick(String id);
    }

    public void setmListener(onItemClickListener mListener) {
        this.mListener = mListener;
    }
}
