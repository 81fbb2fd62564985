/*
 * One callback with a raw List, so the element type is not declared and receivers cast elements
 * themselves.
 */
package com.privilin.hmcp.listeners;

import java.util.List;

/**
 * Games the user still has running in the cloud; null when there are none.
 */
public interface CheckGameListener {
    void onResult(List playingGames);
}
