/*
 * One-shot outcome: an integer speed level, or a failure description.
 */
package com.privilin.hmcp.listeners;

/**
 * Result of a bandwidth test: the speed level, or the failure text.
 */
public interface SpeedTestResultListener {
    void onSuccess(int level);

    void onFail(String msg);
}
