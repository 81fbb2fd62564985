/*
 * Names the fragment lifecycle stages, from view creation to detachment.
 */
package com.lornelia.netbar.network.lifeCycle;

public enum FragmentLifeCycleEvent {
    onCreateView,
    onStart,
    onResume,
    onPause,
    onStop,
    onDestroyView,
    onDetach

}
