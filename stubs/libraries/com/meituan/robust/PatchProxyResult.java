/* Stand-in for Robust (com.meituan.robust): the answer of a PatchProxy call. */
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
