package com.lornelia.cloudpcsdk.cloudpc.utils;

/**
 * Marks SDK classes whose names and fields must survive shrinking (Gson beans, reflective calls).
 */
public interface INoProGuard {
}
