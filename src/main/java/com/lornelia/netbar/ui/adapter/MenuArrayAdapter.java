/*
 * Lists plain strings as selectable rows in a RecyclerView, with an optional BottomSheetDialog
 * that is closed after a choice. Binding a row sets its text and attaches a click handler to the
 * row container. That handler reports the text and position to OnGameSelectedListener and then
 * dismisses the dialog. The listener and the dialog are both read when the click happens, so their
 * setters may be called in any order after construction. Each overridden method first lets
 * PatchProxy answer and only runs its own body when the result reports the call unsupported.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class MenuArrayAdapter extends RecyclerView.Adapter<MenuArrayAdapter.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and used directly; callers that change it must notify the adapter.
     */
    public List<String> list;
    public Context context;
    private OnGameSelectedListener onGameSelectedListener;

    public void setOnGameSelectedListener(OnGameSelectedListener onGameSelectedListener) {
        this.onGameSelectedListener = onGameSelectedListener;
    }

    public MenuArrayAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }
    /**
     * Dismissed after a selection only when a listener is also set.
     */
    private BottomSheetDialog bottomSheetDialog;

    public void setBottomSheetDialog(BottomSheetDialog bottomSheetDialog) {
        this.bottomSheetDialog = bottomSheetDialog;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect,
               false, 1557, new Class[]{ViewGroup.class, int.class}, ViewHolder.class);
       if (result.isSupported) {
           return (ViewHolder) result.result;
       }
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_choose_games, null, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1558,
                new Class[]{ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // Final so the click handler captures the string bound to this row.
        final String text = list.get(position);
        holder.textView.setText(text);
        // A new handler replaces the old one on every bind, so a recycled row reports its latest
        // text and position.
        holder.ry_choose_game.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
               if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1563,
                       new Class[]{View.class}, void.class).isSupported) {
                   return;
               }
                if (onGameSelectedListener != null) {
                    // position is the value given at bind time, so a tap on the third row passes
                    // its string and 2.
                    onGameSelectedListener.onGameItemSelect(text, position);
                    // Dismissal sits inside the listener check, so with no listener a click
                    // neither reports a choice nor closes the dialog.
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1559, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Gives the same value as list.size(), which is 0 for an empty list; the list itself must
        // be non-null.
        return list.isEmpty() ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1560,
                new Class[]{int.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Stable ids are not used, so the RecyclerView default is returned.
        return super.getItemId(position);
    }

    /**
     * The fields are filled once from item_choose_games and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        RelativeLayout ry_choose_game;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_game_name);
            ry_choose_game = itemView.findViewById(R.id.ry_choose_game);
        }
    }

    public interface OnGameSelectedListener{
        public void onGameItemSelect(String name, int position);
    }
}
