/*
 * Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator 1.x): not served by any registry.
 * Gives a CommonNavigator its titles and its indicator (the title and indicator objects must be
 * Views).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Lacks the library's data-set observers, notifyDataSetChanged and getTitleWeight.
 */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
