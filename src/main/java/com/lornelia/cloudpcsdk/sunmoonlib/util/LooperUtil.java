/*
 * Runs a method by name, later, on the thread its suffix picks. call chooses the main thread or a
 * fresh thread, finds a cached declared method by name and argument count, and wraps it in
 * MethodRunnable. MethodRunnable invokes the method and logs any failure instead of throwing it.
 * Every caller shares one method list per class, built once under a lock, and one main-thread
 * Handler created on the first UI call. Because the work is posted, the caller never gets back a
 * return value or an exception.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs a method of an object by name on the right thread: a name ending in "UI" runs on the main
 * thread, one ending in "BG" on a new background thread. Only methods declared by the object's own
 * class are looked up; among overloads the one whose parameter count matches wins.
 */
public class LooperUtil {

    private static final String TAG = "LooperUtil";
    /**
     * Keyed by the concrete class. The value holds only methods whose names end in UI or BG,
     * already made accessible. Entries are never removed.
     */
    private static final HashMap<Class<?>, ArrayList<Method>> sCache = new HashMap<>();
    private static Handler sHandler;

    public static void call(Object target, String methodName, Object... args) {
        if (target == null || methodName == null) {
            return;
        }
        boolean isUI;
        if (methodName.endsWith("UI")) {
            isUI = true;
        } else if (methodName.endsWith("BG")) {
            isUI = false;
        } else {
            // A name with neither suffix is dropped without logging.
            return;
        }
        Method focus = null;
        // A null varargs array counts as zero arguments. Parameter types are not compared: with
        // two overloads of the same arity, the first one the reflection list yields is used. A
        // type mismatch only shows up as an IllegalArgumentException that run logs.
        int count = args == null ? 0 : args.length;
        for (Method m : methodsOf(target.getClass())) {
            if (m.getName().equals(methodName) && m.getParameterTypes().length == count) {
                focus = m;
                break;
            }
        }
        if (focus == null) {
            Log.w(TAG, "no method " + methodName + " with " + count + " arguments in " + target.getClass().getName());
            return;
        }
        MethodRunnable task = new MethodRunnable(target, focus, args);
        if (isUI) {
            // The class lock keeps two threads from each creating a Handler on the first UI calls.
            synchronized (LooperUtil.class) {
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
            sHandler.post(task);
        } else {
            // Each BG call starts its own unpooled thread, so BG calls run at the same time and in
            // no fixed order.
            new Thread(task).start();
        }
    }

    private static ArrayList<Method> methodsOf(Class<?> clazz) {
        synchronized (sCache) {
            ArrayList<Method> list = sCache.get(clazz);
            if (list == null) {
                list = new ArrayList<>();
                for (Method m : clazz.getDeclaredMethods()) {
                    if (m.getName().endsWith("UI") || m.getName().endsWith("BG")) {
                        // setAccessible lets MethodRunnable invoke private UI and BG methods too.
                        m.setAccessible(true);
                        list.add(m);
                    }
                }
                sCache.put(clazz, list);
            }
            return list;
        }
    }

    private static class MethodRunnable implements Runnable {
        private final Object target;
        private final Method method;
        private final Object[] args;

        MethodRunnable(Object target, Method method, Object[] args) {
            this.target = target;
            this.method = method;
            this.args = args;
        }

        @Override
        public void run() {
            try {
                // An exception thrown by the target method arrives wrapped in
                // InvocationTargetException and is logged with its cause. Nothing is rethrown, so
                // failures are visible only in the log.
                method.invoke(target, args);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Log.e(TAG, "call " + method.getName() + ": " + e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "call " + method.getName() + " threw: " + e.getCause());
            }
        }
    }
}
