/*
 * Three feeds for an app-drawn UI: readable status text, numeric status codes and scene JSON.
 */
package com.privilin.hmcp.listeners;

/**
 * Receives the player's status texts, status codes and scene events for an app-drawn UI.
 */
public interface UIListener {
    void onStatus(String status);

    void onStatusCode(int code);

    void onSceneEvent(String sceneJson);
}
