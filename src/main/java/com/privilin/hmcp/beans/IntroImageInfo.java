/*
 * A url and an int duration, both printed by toString; the bean fixes no unit for the duration.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/** A title (intro) image shown before the game starts. */
public class IntroImageInfo implements Serializable {
    public String url;
    public int duration;

    @Override
    public String toString() {
        return "IntroImageInfo{url=" + url + ", duration=" + duration + "}";
    }
}
