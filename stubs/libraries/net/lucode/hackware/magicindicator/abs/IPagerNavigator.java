/*
 * Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator 1.x): not served by any registry.
 * What a MagicIndicator shows: told the pager's scroll and selection.
 */
package net.lucode.hackware.magicindicator.abs;

/**
 * Lacks the library's notifyDataSetChanged.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();
}
