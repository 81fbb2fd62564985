/*
 * Contract for a loading indicator: show it, later dismiss it.
 */
package com.lornelia.netbar.widget.loading;

/**
 * A loading indicator that can be shown and taken away.
 */
public interface ILoading {

    void show();

    void dismiss();
}
