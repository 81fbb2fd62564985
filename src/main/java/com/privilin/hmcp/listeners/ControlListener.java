package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.ControlResponse;

/**
 * The service granted control of a running cloud game.
 */
public interface ControlListener {
    void onControl(ControlResponse response);
}
