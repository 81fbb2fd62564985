/*
 * Single-argument callback; the validator rules pass their error message through it.
 */
package com.lornelia.netbar.module;

public interface Action1<T> {
    void call(T id);
}
