/*
 * Describes one tab in a strip: its label, an icon resource id, an optional selected-state icon id
 * and a Serializable tag for caller data. It has only plain getters and setters, with no logic.
 */
package com.lornelia.netbar.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class StripTabItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String tabName;
    private int drawableResId;
    private int selectedDrawableResId;
    /**
     * Only Serializable values can be attached here, even though StripTabItem itself does not
     * implement Serializable.
     */
    private Serializable tag;

    public StripTabItem() {
    }

    /**
     * Leaves selectedDrawableResId at 0 and tag at null.
     */
    public StripTabItem(String tabName, int drawableResId) {
        this.tabName = tabName;
        this.drawableResId = drawableResId;
    }
    /**
     * Sets all fields except tag, which stays null until setTag is called.
     */
    public StripTabItem(String tabName, int drawableResId, int selectedDrawableResId) {
        this.tabName = tabName;
        this.drawableResId = drawableResId;
        this.selectedDrawableResId = selectedDrawableResId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public Serializable getTag() {
        return tag;
    }

    public void setTag(Serializable tag) {
        this.tag = tag;
    }

    public int getSelectedDrawableResId() {
        return selectedDrawableResId;
    }

    public void setSelectedDrawableResId(int selectedDrawableResId) {
        this.selectedDrawableResId = selectedDrawableResId;
    }
}
