/*
 * Lists a game's tags as tappable chips, and tapping a chip opens GameTabsActivity for that tag's
 * id and name. Like the banner adapter, it reads the tag list from the Game on every count and
 * bind. setList only swaps the reference, so the caller has to trigger a redraw.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.Game;
import com.lornelia.netbar.ui.activity.tabs.GameTabsActivity;
import com.lornelia.netbar.widget.bamUI.BamLinearLayout;

public class DetailTabAdapter extends RecyclerView.Adapter<DetailTabAdapter.GameSViewHodel> {


    private Game list;
    private Context context;

    public DetailTabAdapter(Game list, Context context) {
        this.list = list;
        this.context = context;

    }

    public DetailTabAdapter(Context context) {
        this.context = context;

    }

    public void setList(Game list) {
        this.list = list;
    }



    @Override
    public GameSViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_detail_tab, parent, false);

        return new GameSViewHodel(view);
    }

    @Override
    public void onBindViewHolder(GameSViewHodel holder, int position) {
        // With no tags getItemCount already returns 0 and binding never runs, so the empty check
        // only adds a guard.
        if (list != null && !list.getData().getTags().isEmpty()) {
           final String name = list.getData().getTags().get(position).getName();
            holder.tvTab.setText(list.getData().getTags().get(position).getName());
            holder.bly_tab_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag id becomes a string by concatenation with an empty string, and the
                    // name captured above is passed with it.
                    GameTabsActivity.startActivity(context, list.getData().getTags().get(position).getId()+"",name);

                }
            });
        }

    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // One chip per tag, and zero until a Game is supplied.
        return list != null ? list.getData().getTags().size() : 0;

    }


    public class GameSViewHodel extends RecyclerView.ViewHolder {

        private TextView tvTab;
        private BamLinearLayout bly_tab_view;

        public GameSViewHodel(View itemView) {
            super(itemView);
            tvTab = itemView.findViewById(R.id.tv_tab);
            bly_tab_view = itemView.findViewById(R.id.bly_tab_view);
        }
    }
}
