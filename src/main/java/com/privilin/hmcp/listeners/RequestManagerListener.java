package com.privilin.hmcp.listeners;

/**
 * Init result listener handed to a request manager that has no socket manager.
 */
public interface RequestManagerListener extends CallBackListener {
}
