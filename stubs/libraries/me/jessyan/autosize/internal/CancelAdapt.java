/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize), the screen-density adapter: not served by any
 * registry. A marker: an activity or fragment implementing it keeps the system density.
 */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
