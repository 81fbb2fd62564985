/*
 * Player event contract that covers lifecycle, service messages, scene JSON, network changes,
 * input events and errors. It inherits the ErrorCode-based onError from SaasListenerHolder, so an
 * implementer handles two error paths: typed codes and string codes.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.SocketMessage;
import com.privilin.hmcp.enums.NetworkChangeType;

/**
 * Listener of a player: status and scene changes, service messages, errors and input events.
 * The hosting screen implements it (through {@link HmcpPlayerListener}).
 */
public interface DelayListener extends SaasListenerHolder {

    void onSuccess();

    void onExitQueue();

    void onMessage(SocketMessage message);

    void onSceneChanged(String sceneJson);

    void onNetworkChanged(NetworkChangeType type);

    void onInputMessage(String message);

    void onPermissionNotGranted(String message);

    void onPlayerError(String errorCode, String errorMessage);

    void onInputDevice(int device, int operationType);

    /**
     * Play status as a code, a numeric value and a data string.
     */
    void onPlayStatus(int status, long value, String data);

    /**
     * Player status arrives as one JSON text that the implementer parses.
     */
    void HmcpPlayerStatusCallback(String statusJson);
}
