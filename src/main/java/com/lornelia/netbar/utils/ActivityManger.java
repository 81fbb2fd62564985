/*
 * Keeps a process-wide registry of open activities and of the one currently on screen, all behind
 * one lock on the singleton. add and setCurrentAct fill it, remove and closeActivity empty it, and
 * get and getCurrentAct read it, skipping activities that are finishing or already collected.
 * closeAll takes a snapshot under the lock, clears the registry, and then finishes the activities
 * outside the lock.
 */
package com.lornelia.netbar.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The open activities, keyed by their simple class name ("MenuActivity", "HomeActivity"), and the one
 * on screen. The application feeds it from its activity lifecycle callbacks (created, resumed,
 * destroyed); the activities are held weakly.
 */
public class ActivityManger {

    /**
     * Created eagerly when the class loads; getManger always returns this instance.
     */
    private static final ActivityManger INSTANCE = new ActivityManger();

    /**
     * At most one activity per simple class name. Two live instances of one class share a key, and
     * only the most recently added is kept.
     */
    private final HashMap<String, WeakReference<Activity>> activities = new HashMap<>();
    private WeakReference<Activity> current;

    private ActivityManger() {
    }

    public static ActivityManger getManger() {
        return INSTANCE;
    }

    /** Records a created activity under its simple class name (a later one of that class replaces it). */
    public synchronized void add(Activity activity) {
        if (activity != null) {
            activities.put(activity.getClass().getSimpleName(), new WeakReference<>(activity));
        }
    }

    /** Records the activity now on screen. */
    public synchronized void setCurrentAct(Activity activity) {
        // The on-screen activity is also entered into the name map, so it can be found by name
        // even if add was never called for it.
        add(activity);
        current = activity == null ? null : new WeakReference<>(activity);
    }

    /** Forgets a destroyed activity (only if it is the one recorded under its name). */
    public synchronized void remove(Activity activity) {
        if (activity == null) {
            return;
        }
        String key = activity.getClass().getSimpleName();
        WeakReference<Activity> ref = activities.get(key);
        // Removes the entry only when it holds this very activity or has been collected.
        // Destroying an older instance therefore leaves a newer one of the same class registered.
        if (ref != null && (ref.get() == activity || ref.get() == null)) {
            activities.remove(key);
        }
        if (current != null && current.get() == activity) {
            current = null;
        }
    }

    /** The open activity with this simple class name, or null. */
    public synchronized Activity get(String simpleName) {
        WeakReference<Activity> ref = activities.get(simpleName);
        Activity activity = ref == null ? null : ref.get();
        // Also hides an activity that is finishing but not yet destroyed, so callers never get one
        // on its way out.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    /** A copy of the open activities by simple class name. */
    public synchronized HashMap<String, WeakReference<Activity>> getAll() {
        HashMap<String, WeakReference<Activity>> copy = new HashMap<>();
        for (Map.Entry<String, WeakReference<Activity>> entry : activities.entrySet()) {
            // Skips collected entries. The copy shares the same WeakReference objects, so a value
            // can still become null later.
            if (entry.getValue().get() != null) {
                copy.put(entry.getKey(), entry.getValue());
            }
        }
        return copy;
    }

    /** The resumed activity, or null when none is on screen yet. */
    public synchronized Activity getCurrentAct() {
        return current == null ? null : current.get();
    }

    /** Finishes the activity and forgets it. */
    public void closeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Not synchronized itself; only remove takes the lock. finish() is skipped when the
        // activity is already finishing.
        remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every open activity; with exitProcess the process is ended afterwards too (used after an
     * update is installed or a permission is changed, so the app starts afresh).
     */
    public void closeAll(boolean exitProcess) {
        HashMap<String, WeakReference<Activity>> all;
        synchronized (this) {
            // The map is copied and cleared under the lock, then the activities are finished
            // outside it. The loop never sees the map change, and get returns null for all of them
            // from now on.
            all = new HashMap<>(activities);
            activities.clear();
            current = null;
        }
        Iterator<WeakReference<Activity>> iterator = all.values().iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        if (exitProcess) {
            // Ends this process immediately after finish() was requested, whether or not the
            // activities have been destroyed yet.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
