/*
 * Stand-in for UMeng share/auth (com.umeng.socialize), a sign-in and share service: a plain stand-in.
 * How the share board looks.
 */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    private boolean cancelButtonVisible = true;
    private boolean indicatorVisible = true;

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        cancelButtonVisible = visible;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        // This is only stored: the stub's board is a plain list and shows no indicator.
        indicatorVisible = visible;
        return this;
    }

    public boolean isCancelButtonVisible() {
        return cancelButtonVisible;
    }
}
