/*
 * Stand-in for SpringView (com.liaoinstan.springview): not served by any registry. The tree holds
 * only custom headers and footers and no SpringView, so only their base classes stand in: what a
 * SpringView asks of its footer while it is dragged, let go and loading.
 */
package com.liaoinstan.springview.container;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFooter {

    public abstract View getView(LayoutInflater inflater, ViewGroup viewGroup);

    /** The drag beyond which a release loads more: the footer's own height. */
    public int getDragLimitHeight(View rootView) {
        return rootView.getMeasuredHeight();
    }

    public abstract void onPreDrag(View rootView);

    public abstract void onDropAnim(View rootView, int dragHeight);

    /** upORdown: true when the drag passes the limit going further, false coming back. */
    public abstract void onLimitDes(View rootView, boolean upORdown);

    public abstract void onStartAnim();

    public abstract void onFinishAnim();
}
