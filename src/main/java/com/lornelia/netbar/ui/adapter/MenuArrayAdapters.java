/*
 * Backs an AdapterView with a BaseAdapter over a string list, using the same row layout as the
 * RecyclerView version. It reuses convertView and caches child views in a ViewHolder stored in the
 * row's tag. Each getView sets the row text and attaches a click handler on the row container,
 * which passes the text and position to OnGameSelectedListener when one is set. No dialog is
 * closed here. All overridden methods except getItemId first ask PatchProxy and return its result
 * when isSupported is set.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class  MenuArrayAdapters  extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept by reference; its order gives row positions and its size gives the count.
     */
    public List<String> objects;
    public Context context;

    public MenuArrayAdapters(Context context, List<String> objects) {
        this.objects = objects;
        this.context = context;
    }

    private OnGameSelectedListener onGameSelectedListener;

    public void setOnGameSelectedListener(OnGameSelectedListener onGameSelectedListener) {
        this.onGameSelectedListener = onGameSelectedListener;
    }
    @Override
    public int getCount() {
       PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1564, new Class[0],
               int.class);
       if (result.isSupported) {
           return (Integer) result.result;
       }
        return objects.size();
    }

    @Override
    public CharSequence getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1565,
                new Class[]{int.class}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so row 4 has id 4, and ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this,
                changeQuickRedirect, false, 1566, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered, and its child views are
        // stored in the tag so later reuse skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_games, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_game_name);
            holder.ry_choose_game = (LinearLayout) convertView.findViewById(R.id.ry_choose_game);
            convertView.setTag(holder);
        } else {
            // Views created by this method carry their holder in the tag, so the cast returns the
            // cached holder.
            holder = (ViewHolder) convertView.getTag();
        }
        final String text = objects.get(position);
        holder.textView.setText(text);
        // A fresh handler is set on every call, so a reused row reports its current text and
        // position instead of the ones it first showed.
        holder.ry_choose_game.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
               if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1568,
                       new Class[]{View.class}, void.class).isSupported) {
                   return;
               }
                if (onGameSelectedListener != null) {
                    // A click does nothing when no listener has been set.
                    onGameSelectedListener.onGameItemSelect(text, position);
                }
            }
        });
        return convertView;
    }

    public void setSelected(int position) {
    }

    /**
     * A plain cache object attached to the row view through setTag.
     */
    public class ViewHolder {
        TextView textView;
        RadioButton radioButton;
        LinearLayout ry_choose_game;
    }

    public interface OnGameSelectedListener{
        public void onGameItemSelect(String name, int position);
    }
}
