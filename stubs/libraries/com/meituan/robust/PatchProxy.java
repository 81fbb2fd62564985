/*
 * Stand-in for Robust (com.meituan.robust): no patch is loaded, so a method's redirect is always null
 * and every call answers "not supported"; the original code runs.
 */
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramsClass, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (isSupport(params, current, redirect, isStatic, methodNumber, paramsClass, returnType)) {
            result.isSupported = true;
            result.result = accessDispatch(params, current, redirect, isStatic, methodNumber, paramsClass, returnType);
        }
        return result;
    }

    public static boolean isSupport(Object[] params, Object current, ChangeQuickRedirect redirect,
                                    boolean isStatic, int methodNumber, Class[] paramsClass, Class returnType) {
        return redirect != null && redirect.isSupport(methodName(current, methodNumber), params);
    }

    public static Object accessDispatch(Object[] params, Object current, ChangeQuickRedirect redirect,
                                        boolean isStatic, int methodNumber, Class[] paramsClass, Class returnType) {
        return redirect == null ? null : redirect.accessDispatch(methodName(current, methodNumber), params);
    }

    private static String methodName(Object current, int methodNumber) {
        // The method is named by the receiver's class (or "static") and its number; Robust's own
        // proxy builds this name from the caller's stack frame.
        return (current == null ? "static" : current.getClass().getName()) + ":" + methodNumber;
    }
}
