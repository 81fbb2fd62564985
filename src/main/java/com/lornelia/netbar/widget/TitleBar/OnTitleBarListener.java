/*
 * All three callbacks must be implemented; each receives the TextView that was tapped.
 */
package com.lornelia.netbar.widget.TitleBar;

import android.view.View;

/**
 * Taps on a {@link MyTitleBar}: its left part (usually back), its title, its right part.
 */
public interface OnTitleBarListener {

    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
