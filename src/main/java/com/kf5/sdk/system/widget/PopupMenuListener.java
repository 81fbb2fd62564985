/*
 * Acts as a long-click listener. Each long press asks the callback for a fresh item list and
 * builds a PopupMenu anchored to the anchor view, which need not be the view that was pressed. The
 * picked menu entry is then mapped back to its list item. Items only need a title, which becomes
 * the menu text.
 */
package com.kf5.sdk.system.widget;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;

/**
 * A long press on the view opens a menu of the callback's items at the view; picking one hands it
 * back to the callback.
 */
public class PopupMenuListener<T extends PopupMenuListener.MenuItem> implements View.OnLongClickListener {

    public interface MenuCallback<T> {
        void onItemClick(T item);

        List<T> getMenuItems();
    }

    public static class MenuItem {
        private final String title;

        public MenuItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    private final View anchor;
    private final MenuCallback<T> callback;

    public PopupMenuListener(View anchor, MenuCallback<T> callback) {
        this.anchor = anchor;
        this.callback = callback;
    }

    @Override
    public boolean onLongClick(View v) {
        final List<T> items = callback.getMenuItems();
        if (items == null || items.isEmpty()) {
            // Returning false leaves the long press unconsumed, so with no items nothing opens and
            // other handling can still run.
            return false;
        }
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        for (int i = 0; i < items.size(); i++) {
            // Each item's id and order are its list index, so the click handler can find it again;
            // for example, the third item gets id 2.
            popupMenu.getMenu().add(Menu.NONE, i, i, items.get(i).getTitle());
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem item) {
                int index = item.getItemId();
                // The list captured at the long press is the one used here, so later changes to
                // the callback's list do not shift this mapping.
                if (index >= 0 && index < items.size()) {
                    callback.onItemClick(items.get(index));
                    return true;
                }
                return false;
            }
        });
        popupMenu.show();
        return true;
    }
}
