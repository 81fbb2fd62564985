/*
 * Pairs an operation number with the StreamConfig it carries, and checks neither.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/** An operation message of the access socket whose data is a stream configuration. */
public class ConfigMessage implements Serializable {
    public int operation;
    public StreamConfig data;
}
