/*
 * Builds a two-section history screen from a HistoryPlay result, where each section is one entry
 * of its data list. The entry's module_type picks both the row layout and how the row is bound.
 * Type 0 shows played games in a vertical nested HistoryItemAdapter, or a not-found panel when the
 * entry has no resources. Type 1 shows recommended games in a two-column grid through
 * RecommendAdapter. getItemViewType and onBindViewHolder both read module_type at the same
 * position, so the holder created for a position matches the cast used when binding it.
 */
package com.lornelia.netbar.ui.adapter.history;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.HistoryPlay;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private HistoryPlay historyPlay;
    private Context context;
    private LayoutInflater layoutInflater;
    public HistoryAdapter(Context context,HistoryPlay data) {
        this.context = context;
        this.historyPlay = data;

    }

    // view type 0: play history list, 1: recommended games grid
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        layoutInflater = LayoutInflater.from(context);
        // The i values here come from getItemViewType, meaning the module_type of the data entry
        // at that position.
        if(i==0){
            View itemView = layoutInflater.inflate(R.layout.layout_history_item, viewGroup, false);
            return new HistoryViewHodel(itemView);
        }else if(i==1){
            View cardView = layoutInflater.inflate(R.layout.layout_recommend_item, viewGroup, false);
            return new RecommendViewHodel(cardView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // This is the same value getItemViewType returned for this position, which is why the
        // casts below match the holder that was created.
        int moduleType = historyPlay.getData().get(i).getModule_type();
        if (moduleType==0){
            // An empty resource list swaps the nested list for the not-found panel. Both
            // visibilities are set in each branch because a recycled holder may still show the
            // other state.
            if (historyPlay.getData().get(i).getResource().isEmpty()){
                ((HistoryViewHodel) viewHolder).ly_not_found.setVisibility(View.VISIBLE);
                ((HistoryViewHodel) viewHolder).recyclerView.setVisibility(View.GONE);
            }else{
                ((HistoryViewHodel) viewHolder).ly_not_found.setVisibility(View.GONE);
                ((HistoryViewHodel) viewHolder).recyclerView.setVisibility(View.VISIBLE);
                ((HistoryViewHodel) viewHolder).recyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
                ((HistoryViewHodel) viewHolder).recyclerView.setAdapter(new HistoryItemAdapter(historyPlay.getData().get(i),context));
            }
        }
        // A new two-span GridLayoutManager and adapter are attached on every bind, so five
        // recommended games fill three rows.
        if(moduleType==1){
            ((RecommendViewHodel) viewHolder).recyclerView.setLayoutManager(new GridLayoutManager(context,2,RecyclerView.VERTICAL,false));
            ((RecommendViewHodel) viewHolder).recyclerView.setAdapter(new RecommendAdapter(historyPlay.getData().get(i),context));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (historyPlay==null){
            // With no data the base adapter returns type 0, but getItemCount is also 0 then, so no
            // view is requested.
            return super.getItemViewType(position);
        }
        return historyPlay.getData().get(position).getModule_type();
    }

    @Override
    public int getItemCount() {
        // Fixed at two sections whenever data exists, so getData() must hold at least two entries,
        // indexed directly at positions 0 and 1.
        return historyPlay == null ?0:2;
    }


    public class HistoryViewHodel extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private LinearLayout ly_not_found;
        public HistoryViewHodel(@NonNull View itemView) {
            super(itemView);
            // This nested list receives a HistoryItemAdapter when the section has resources.
            recyclerView = itemView.findViewById(R.id.ry_history);
            ly_not_found = itemView.findViewById(R.id.ly_not_found);
        }
    }
    public class RecommendViewHodel extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        public RecommendViewHodel(@NonNull View itemView) {
            super(itemView);
            // This nested list receives a two-column RecommendAdapter on every bind.
            recyclerView = itemView.findViewById(R.id.ry_recommend);
        }
    }

}
