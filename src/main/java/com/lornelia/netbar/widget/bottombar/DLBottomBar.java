/*
 * Builds a row of equal-width tabs from the title and icon arrays given through the chained
 * setters. Each tab is a vertical stack of an icon box, which holds a hidden red dot, and a
 * caption. build() discards any earlier tabs, recreates them and keeps parallel lists of tab,
 * icon, caption and dot views indexed by position. select() and tab taps move the selected index
 * and repaint the old and new tab through applyState. The click listener can veto a selection by
 * returning true, and setHintPoint toggles a tab's dot.
 */
package com.lornelia.netbar.widget.bottombar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's bottom tab bar: one tab per title, each with an icon that changes when the tab is
 * selected, and an optional red hint dot. Configured through the chained setters and then
 * {@link #build()}. A tap asks the {@link OnTabClickListener} first; unless it answers true (handled)
 * the tapped tab becomes the selected one. The pages themselves are switched by the caller (its view
 * pager), so the bar hosts no fragments.
 */
public class DLBottomBar extends LinearLayout {

    /** Told of a tap on a tab; answer true to keep the current selection. */
    public interface OnTabClickListener {
        boolean onTabClickEvent(View tabView, ImageView iconView, int position);
    }

    public static final int MODE_NORMAL = 0;

    private static final int TEXT_NORMAL = 0xFF999999;
    private static final int TEXT_SELECT = 0xFF333333;

    /**
     * Parallel arrays indexed by tab position; the setters store an empty array for null, so their
     * lengths are always readable.
     */
    private String[] titleItems = new String[0];
    private int[] normalIconItems = new int[0];
    private int[] selectIconItems = new int[0];
    private boolean canScroll;
    private boolean addAsFragment;
    private int mode = MODE_NORMAL;
    private FragmentManager fragmentManager;
    private OnTabClickListener onTabClickListener;

    /**
     * Filled together in addTab, so index i in each list belongs to the same tab.
     */
    private final List<View> tabViews = new ArrayList<>();
    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> textViews = new ArrayList<>();
    private final List<View> hintPoints = new ArrayList<>();
    /**
     * Index of the tab shown as selected; -1 before build selects one or when there are no tabs.
     */
    private int selected = -1;

    public DLBottomBar(Context context) {
        this(context, null);
    }

    public DLBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public DLBottomBar titleItems(String[] titles) {
        titleItems = titles == null ? new String[0] : titles;
        return this;
    }

    public DLBottomBar normalIconItems(int[] icons) {
        normalIconItems = icons == null ? new int[0] : icons;
        return this;
    }

    public DLBottomBar selectIconItems(int[] icons) {
        selectIconItems = icons == null ? new int[0] : icons;
        return this;
    }

    /** Whether the caller's pages may be swiped (kept for the caller; the bar itself does not scroll). */
    public DLBottomBar canScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    /** Kept for the caller; the bar hosts no fragments. */
    public DLBottomBar addAsFragment(boolean addAsFragment) {
        this.addAsFragment = addAsFragment;
        return this;
    }

    public DLBottomBar mode(int mode) {
        this.mode = mode;
        return this;
    }

    public DLBottomBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public DLBottomBar onTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
        return this;
    }

    /** Creates the tabs from the items given and selects the first. */
    public DLBottomBar build() {
        // Clearing the views, the lists and the selection lets build run more than once without
        // stale tabs or an out-of-range selected index.
        removeAllViews();
        tabViews.clear();
        iconViews.clear();
        textViews.clear();
        hintPoints.clear();
        selected = -1;
        // The longer of titles and normal icons sets the tab count: 4 titles and 3 icons give 4
        // tabs, the last with no normal icon. Selected icons do not count.
        int count = Math.max(titleItems.length, normalIconItems.length);
        for (int i = 0; i < count; i++) {
            addTab(i);
        }
        if (count > 0) {
            select(0);
        }
        return this;
    }

    private void addTab(final int position) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, dp(4), 0, dp(4));

        FrameLayout iconBox = new FrameLayout(context);
        final ImageView icon = new ImageView(context);
        // A 24 dp icon centred in a 30 by 26 dp box, leaving room for the dot in the top end
        // corner.
        iconBox.addView(icon, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        View point = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFF3B30);
        point.setBackground(dot);
        // The dot starts hidden; only setHintPoint shows it.
        point.setVisibility(GONE);
        FrameLayout.LayoutParams pointParams = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.END);
        iconBox.addView(point, pointParams);
        tab.addView(iconBox, new LayoutParams(dp(30), dp(26)));

        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        text.setGravity(Gravity.CENTER);
        // Tabs beyond the titles get an empty caption.
        text.setText(position < titleItems.length ? titleItems[position] : "");
        tab.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener every tap selects; a listener answering false still lets the
                // tab become selected.
                boolean handled = onTabClickListener != null
                        && onTabClickListener.onTabClickEvent(v, icon, position);
                if (!handled) {
                    select(position);
                }
            }
        });
        // Zero width with weight 1 splits the bar's width equally among the tabs.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tabViews.add(tab);
        iconViews.add(icon);
        textViews.add(text);
        hintPoints.add(point);
        // Paints the new tab in its unselected state; build selects the first tab afterwards.
        applyState(position, false);
    }

    /** Shows the tab at position as the selected one (without telling the listener). */
    public void select(int position) {
        // Out-of-range positions, including any before build, are ignored.
        if (position < 0 || position >= tabViews.size()) {
            return;
        }
        // Repaints the previous tab as normal before marking the new one; selecting the current
        // tab just repaints it as selected.
        if (selected >= 0 && selected < tabViews.size()) {
            applyState(selected, false);
        }
        selected = position;
        applyState(position, true);
    }

    private void applyState(int position, boolean isSelected) {
        int[] icons = isSelected ? selectIconItems : normalIconItems;
        // With no icon for this position the image is left as it was, so a tab can keep its
        // previous icon.
        if (position < icons.length) {
            iconViews.get(position).setImageResource(icons[position]);
        }
        textViews.get(position).setTextColor(isSelected ? TEXT_SELECT : TEXT_NORMAL);
        // Also sets the tab's selected state, which selector backgrounds or drawables can react
        // to.
        tabViews.get(position).setSelected(isSelected);
    }

    /** Shows or hides the red hint dot on the tab at position. */
    public void setHintPoint(int position, boolean show) {
        if (position < 0 || position >= hintPoints.size()) {
            return;
        }
        hintPoints.get(position).setVisibility(show ? VISIBLE : GONE);
    }

    private int dp(float value) {
        // Converts dp to pixels for this display, truncating: 4 dp at density 2.75 gives 11 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
