package com.privilin.hmcp.listeners;

/**
 * The player listener as the hosting app implements it.
 */
public interface HmcpPlayerListener extends DelayListener {
}
