/*
 * Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator 1.x): not served by any registry.
 * A title of a CommonNavigator; enter/leave percents follow the pager's scroll.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
