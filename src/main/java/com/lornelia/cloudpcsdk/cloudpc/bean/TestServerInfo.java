/*
 * Holds one line of the delay-test list as Gson fills it, plus two fields the device updates:
 * setIs_default marks the chosen line and setDelay stores a measured delay.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

/**
 * A line (server) of the delay-test list: its id, name, address to measure, whether it is the one
 * in use, and its delay (ms, -1 unknown or unreachable): the platform's figure until the device
 * measures a line that has an address.
 */
public class TestServerInfo implements INoProGuard {

    private String id;
    private String title;
    private String ip;
    private int port;
    private boolean is_default;
    /**
     * Starts at -1, so a line whose JSON has no delay reads as unknown until setDelay is called.
     */
    private int delay = -1;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public boolean is_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public boolean hasAddress() {
        // A port of 0, which is what Gson leaves when the key is missing, makes the line
        // unmeasurable even when it has an ip.
        return ip != null && !ip.isEmpty() && port > 0;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
