/*
 * Only SCALE changes a dot's size and the measured size; any value but NONE makes the highlight
 * follow the swipe.
 */
package com.lornelia.gamestream.core.widget.pageindicatorview.animation.type;

/**
 * How the selected dot of a PageIndicatorView moves: NONE jumps, COLOR fades between the two dots,
 * SCALE also grows the selected one.
 */
public enum AnimationType {
    NONE, COLOR, SCALE
}
