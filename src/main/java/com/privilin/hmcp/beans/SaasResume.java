/*
 * An operation number with nested Data whose totalTime and remainingTime both arrive as text.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/** The "service is going to stop" operation message (14): the total play time. */
public class SaasResume implements Serializable {
    public int operation;
    public Data data;

    public static class Data implements Serializable {
        public String totalTime;
        public String remainingTime;
    }
}
