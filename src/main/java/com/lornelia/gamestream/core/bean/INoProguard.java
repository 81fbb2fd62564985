package com.lornelia.gamestream.core.bean;

/**
 * Marks classes whose names and fields must survive shrinking (Gson beans, reflective calls).
 */
public interface INoProguard {
}
