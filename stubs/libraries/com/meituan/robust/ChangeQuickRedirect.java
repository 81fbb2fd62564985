/*
 * Stand-in for Robust (com.meituan.robust), the hot-fix library: not served by any registry.
 * A patched class would hold a ChangeQuickRedirect in its static field; no patch is ever loaded here,
 * so the fields stay null and every PatchProxy call answers "not supported".
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] paramArrayOfObject);

    Object accessDispatch(String methodName, Object[] paramArrayOfObject);
}
