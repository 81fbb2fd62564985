/*
 * Fixed timing values for the players' stick input, all final at run time.
 */
package com.privilin.hmcp;

/**
 * Fixed values of the players' input handling.
 */
public final class Constants {

    private Constants() {
    }

    /** Milliseconds without stick movement after which a stick's touch is released. */
    public static final long TRACK_BALL_UP_RESET_DURATION = 200L;
}
