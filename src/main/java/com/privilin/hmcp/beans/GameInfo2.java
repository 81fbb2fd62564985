/*
 * Four public fields with no checks. A type outside the listed values is kept as given, and
 * duration is a whole number of ms.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/**
 * One point of a recorded touch gesture (a mapped key that plays several points): where it is,
 * what is done there (0 end, 1 drag on, 2 tap, 3 drag and tap) and for how long, in ms.
 */
public class GameInfo2 implements Serializable {
    public float x;
    public float y;
    public int duration;
    public int type;
}
