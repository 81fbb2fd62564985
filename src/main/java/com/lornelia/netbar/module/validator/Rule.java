/*
 * One validation check: isValidated tests, onFail reports the failure.
 */
package com.lornelia.netbar.module.validator;

public interface Rule {

    boolean isValidated();

    void onFail();
}
