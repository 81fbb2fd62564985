/*
 * A microphone command kept in private fields behind bean getters and setters, so a JSON binder
 * fills it through its properties. Nothing is validated, so type and params hold whatever the
 * message gave.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A microphone command of the instance: type 0 recording available, 1 start (params: sample
 * rate, channel config, ...), 2 stop, 3 error (message).
 */
public class RecordMessage implements Serializable {
    private String cmd;
    private int type;
    private List<Integer> params;
    private String message;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the held list itself, not a copy, so the caller's changes show in the message; it
     * may be null.
     */
    public List<Integer> getParams() {
        return params;
    }

    public void setParams(List<Integer> params) {
        this.params = params;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
