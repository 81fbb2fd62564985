/*
 * Holds one game pad layout as public fields with no behaviour, so whoever builds or reads it sets
 * and reads the fields directly. Any KeyMapping slot left unset stays null, and fnKeyCode stays 0.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/**
 * The game pad layout of a game: the touch each button, the d-pad and the two sticks stand for,
 * and the Fn key code.
 */
public class ButtonMapping implements Serializable {
    /**
     * A bare int, 0 by default when a layout never sets it.
     */
    public int fnKeyCode;
    public KeyMapping trackBallLMapping;
    public KeyMapping trackBallRMapping;
    public KeyMapping dpadMapping;
    public KeyMapping buttonA;
    public KeyMapping buttonB;
    public KeyMapping buttonX;
    public KeyMapping buttonY;
    public KeyMapping buttonL1;
    public KeyMapping buttonL2;
    public KeyMapping buttonR1;
    public KeyMapping buttonR2;
    public KeyMapping dpadUp;
    public KeyMapping dpadDown;
    public KeyMapping dpadLeft;
    public KeyMapping dpadRight;
    public KeyMapping customKey994;
    public KeyMapping customKey995;
    public KeyMapping customKey996;
    public KeyMapping customKey997;
}
