package com.lornelia.gamestream.core.widget.settingmenu;

/**
 * What the live-room chat overlay asks of its screen.
 */
public interface LiveListener {

    /**
     * The user wants to go back to the live room.
     */
    void backRoom();
}
