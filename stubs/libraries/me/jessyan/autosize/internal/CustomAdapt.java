/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize), the screen-density adapter: not served by any
 * registry. An activity or fragment implementing it names the side and the size in dp that its screen
 * is designed for.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    /** true: scale by the screen width; false: by the height. */
    boolean isBaseOnWidth();

    /** The design size in dp of the side chosen by isBaseOnWidth. */
    float getSizeInDp();
}
