/*
 * Callback with no arguments; Validator runs it once every rule passes.
 */
package com.lornelia.netbar.module;

public interface Action0 {
    void call();
}
