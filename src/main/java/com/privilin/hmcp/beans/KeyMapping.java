/*
 * Fields of one mapped key or stick with no logic, all positions given as fractions of the screen.
 * A plain touch uses the point, a stick adds its radius, a pad adds width and height, and a
 * recorded gesture adds points.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Where a key or stick of the game pad / keyboard touches the game screen, in screen fractions
 * (0 to 1): the point, its range (rx, ry for sticks, width and height for pads), the key code, and
 * for recorded gestures the points to play.
 */
public class KeyMapping implements Serializable {
    /**
     * Scale by the view size to get pixels: x 0.25 on a view 1920 wide is pixel 480.
     */
    public float x;
    public float y;
    /** Horizontal and vertical stick radius. */
    public float rx;
    public float ry;
    public float width;
    public float height;
    public int keyCode;
    /** The points of a recorded gesture; empty for a plain touch. */
    public List<GameInfo2> points;
    /** How the mapping moves: 0 touch, others by the mapping version. */
    public int type;
    /** Trackball speed (0: no continuous move). */
    public float speed;
    /** The key is only active while the Fn key is held. */
    public boolean isFnKey;
    /** Where a drag started. */
    public float originX;
    public float originY;
}
