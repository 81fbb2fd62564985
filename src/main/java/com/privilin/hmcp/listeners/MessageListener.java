/*
 * Each live-control or archive request has its own success-and-message callback, so one listener
 * serves starting, stopping, requesting and releasing control, and archive uploads and downloads.
 */
package com.privilin.hmcp.listeners;

/**
 * Results of living (live control) and archive requests of a cloud game.
 */
public interface MessageListener {
    void onResult(boolean success, String msg);

    void onStopResult(boolean success, String msg);

    void onControlRequested(boolean success, String msg);

    void onControlReleased(boolean success, String msg);

    void onUploadArchive(boolean success, String msg);

    void onDownloadArchive(boolean success, String msg);
}
