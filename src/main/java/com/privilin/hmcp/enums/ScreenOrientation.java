/*
 * Every enum is Serializable, so a constant can go into a Bundle as it is.
 */
package com.privilin.hmcp.enums;

/**
 * Orientation the cloud game is played in; put into the play Bundle as Serializable "orientation".
 */
public enum ScreenOrientation {
    LANDSCAPE,
    PORTRAIT
}
