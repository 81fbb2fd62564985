/*
 * An operation number with nested Data holding the detail text and a time, both strings.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/** The "service stopped" operation message (16) with its detail text. */
public class SaasStop implements Serializable {
    public int operation;
    public Data data;

    public static class Data implements Serializable {
        public String detail;
        public String time;
    }
}
