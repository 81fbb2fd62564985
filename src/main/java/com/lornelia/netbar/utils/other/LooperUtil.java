/*
 * Runs a method of an object by name, with the name's suffix choosing the thread: names ending in
 * "UI" are posted to the main looper, and names ending in "BG" run on a new thread. The first call
 * for a class scans its declared methods for those suffixes, makes them accessible and caches them
 * by class in sCache, so later calls only search that list. A null object, an unknown name or any
 * other suffix returns silently, and invocation errors are printed, not thrown.
 */
package com.lornelia.netbar.utils.other;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *  调用带有后缀为UI或BG的方法:UI在主线程执行,BG在新线程执行
 *  例如{@link #call(Object, String, Object...)} 方法()
 *
 */
public class LooperUtil {
    /**
     * getDeclaredMethods covers only methods declared in the runtime class itself, so inherited
     * UI/BG methods are not found.
     */
    private static HashMap<Class<?>, ArrayList<Method>> sCache = new HashMap<Class<?>, ArrayList<Method>>();
    private static Handler sHandler;
    public static void call(Object object, String methodName, Object... args) {
        if(object == null) return ;

        Class<?> aClazz = object.getClass();
        ArrayList<Method> methods = sCache.get(aClazz);
        if (null == methods) {
            methods = new ArrayList<>();
            Method[] declaredMethods = aClazz.getDeclaredMethods();
            for (Method method : declaredMethods) {
                String name = method.getName();
                if (name.endsWith("UI") || name.endsWith("BG")) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
            sCache.put(aClazz, methods);
        }
        // The class is scanned and cached even when no method name is given.
        if (methodName == null) return ;

        boolean runInUI = false;
        boolean runInBG = false;
        // "UI" is checked first, and a name cannot end with both suffixes.
        runInUI = methodName.endsWith("UI");
        if (!runInUI) {
            runInBG = methodName.endsWith("BG");
            if (!runInBG) return ;
        }
        Method method = null;
        for (Method method1 : methods) {
            // Matching is by name only, so with overloads the first cached one is taken regardless
            // of the argument types.
            if (method1.getName().equals(methodName)) {
                method = method1;
                break;
            }
        }
        if (method == null) return ;

        MethodRunnale runnale = new MethodRunnale(object, method, args);
        if (runInUI) {
            // The main-thread Handler is created lazily on the first UI call and then reused.
            if (sHandler == null) sHandler = new Handler(Looper.getMainLooper());
            sHandler.post(runnale);
        } else {
            // Each BG call starts its own new thread.
            new Thread(runnale).start();
        }
    }

    private static class MethodRunnale implements Runnable {
        private Method method;
        private Object[] args;
        private Object object ;
        public MethodRunnale(Object object, Method method, Object[] args) {
            this.method = method;
            this.args = args;
            this.object = object;
        }

        @Override
        public void run() {
            try {
                // Exceptions thrown by the target method arrive wrapped in
                // InvocationTargetException.
                method.invoke(object, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
    }

}
