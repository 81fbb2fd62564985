/*
 * A quality offered for a game, with every field held as text. rate and bitRate must be parsed
 * before they are compared, because as strings "10" sorts before "2".
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/**
 * A picture quality the service offers for a game: its id, display name, the rate (level) it is
 * chosen by and its bit rate.
 */
public class Resolution implements Serializable {
    public String id;
    public String name;
    /** The rate this quality is chosen by (a number as text; lower is smaller). */
    public String rate;
    /** Bit rate as text (bits per second). */
    public String bitRate;
    /** "1" marks the quality used when none is chosen. */
    public String isDefault;
    public String level;
    public String description;
    /** Picture size, e.g. "1280x720". */
    public String size;

    @Override
    public String toString() {
        // Leaves out isDefault, level, description and size.
        return "Resolution{id=" + id + ", name=" + name + ", rate=" + rate + ", bitRate=" + bitRate + "}";
    }
}
