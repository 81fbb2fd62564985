/*
 * Names the six activity lifecycle stages, from creation to destruction.
 */
package com.lornelia.netbar.network.lifeCycle;

public enum ActivityLifeCycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
