/*
 * Runs a method by name on the main thread or on a new background thread, chosen by the name's
 * suffix: "UI" posts it to a Handler on the main Looper and "BG" starts a fresh Thread. Per class,
 * the declared methods ending in UI or BG are found once by reflection, made accessible and kept
 * in a static cache, so later calls skip the scan. Invocation errors are printed, not thrown to
 * the caller.
 */
package com.lornelia.netbar.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class LooperUtil {
    
    /**
     * Keyed by runtime class; each list holds only that class's own declared methods, not
     * inherited ones, whose names end in UI or BG.
     */
    private static HashMap<Class<?>, ArrayList<Method>> sCache = new HashMap<>();
    /**
     * Created on the first UI call and reused afterwards.
     */
    private static Handler sHandler;

    /***
     * 调用线程
     *
     * @param target
     *            调用方法的对象，其类的查找结果会被缓存，加速后面的线程调用
     * @param _postfix
     *            方法名，如果以UI结尾，线程跑在主线程，如果以BG结尾，线程将跑在后台
     * @param via
     *            线程方法所需要的参数
     */
    public static void call(Object target, String _postfix, Object... via) {
        if (target == null) {
            return;
        }
        // 查找所有对应的类函数,并缓存
        Class clazz = target.getClass();
        ArrayList<Method> MethodList = sCache.get(clazz);
        if (MethodList == null) {
            MethodList = new ArrayList<>();
            Method[] methods = clazz.getDeclaredMethods();
            for (Method m : methods) {
                String methodname = m.getName();
                if (methodname.endsWith("UI") || methodname.endsWith("BG")) {
                    m.setAccessible(true);
                    MethodList.add(m);
                }
            }
            sCache.put(clazz, MethodList);
        }
        // 查找对应的函数
        Method focus = null;
        boolean isUI = false;
        if (_postfix == null) {
            return;
        }
        if (_postfix.endsWith("UI")) {
            isUI = true;
        } else if (_postfix.endsWith("BG")){
            isUI = false;
        } else {
            return;
        }
        // Matches by name only; with overloads the first match in cached order wins, whatever the
        // argument types. For example, call(view, "refreshUI", list) posts view.refreshUI(list) to
        // the main thread.
        for (Method m : MethodList) {
            if (m.getName().equals(_postfix)) {
                focus = m;
                break;
            }
        }
        if (focus == null) {
            return;
        }
        MethodRunnale task = new MethodRunnale(target, focus, via);
        if (isUI) {
            if (sHandler == null) {
                sHandler = new Handler(Looper.getMainLooper());
            }
            sHandler.post(task);
        } else {
            // Each BG call starts its own thread; there is no pool.
            new Thread(task).start();
        }
    }
    
    /**
     * Holds target, method and arguments until run; an argument mismatch surfaces as
     * IllegalArgumentException and an exception inside the method as InvocationTargetException,
     * both only printed.
     */
    private static class MethodRunnale implements Runnable {
        private Method method;
        private Object[] args;
        private Object object;

        public MethodRunnale(Object _object, Method _method, Object[] _arg) {
            method = _method;
            args = _arg;
            object = _object;
        }
        @Override
        public void run() {
            try {
                method.invoke(object, args);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalArgumentException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (InvocationTargetException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
