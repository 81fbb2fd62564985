/*
 * Narrow, error-only view of the player listener, typed by ErrorCode, which DelayListener extends.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.enums.ErrorCode;

/**
 * The part of the player listener that the request manager reports errors to.
 */
public interface SaasListenerHolder {
    void onError(ErrorCode errorCode, String errorMessage);
}
