package com.lornelia.gamestream.core.ui.gamestream;

/**
 * State of the stream shared with the module's background workers.
 */
public class StreamStateHolder {

    /**
     * True while a stream session runs in normal (heartbeat) mode; the account sender's command
     * mode clears it.
     */
    public static volatile boolean running = false;
}
