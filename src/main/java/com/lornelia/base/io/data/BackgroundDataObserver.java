/*
 * Declares the two callbacks a background source calls in turn; refresh gets a plain HashMap keyed
 * by strings.
 */
package com.lornelia.base.io.data;

import java.util.HashMap;

/**
 * Receives what a background source (the push socket) produced. preRefresh comes first, on the main
 * thread, then refresh with the code and the data (null when there is none).
 */
public interface BackgroundDataObserver {

    void refresh(int code, HashMap<String, Object> data);

    void preRefresh(int code);
}
