/*
 * Builds Rule instances that capture a value when created and check its length, passing a fixed
 * error message to a callback on failure.
 */
package com.lornelia.netbar.module.validator;

import android.text.TextUtils;

import com.lornelia.netbar.module.Action1;

public class RulesFactory {


    /**
     * Null or empty input fails even though length 0 is within maxLength. A null failAction makes
     * onFail do nothing here.
     */
    public static Rule createCharSequenceMaxLengthRule(final CharSequence charSequence, final int maxLength, final String errorMsg, final Action1<String> failAction) {
        return new Rule() {
            @Override
            public boolean isValidated() {
                return charSequence != null && (!TextUtils.isEmpty(charSequence))
                        && (charSequence.length() <= maxLength);
            }

            @Override
            public void onFail() {
                if (failAction != null) {
                    failAction.call(errorMsg);
                }
            }
        };
    }


    /**
     * Example: minLength 3 fails for "ab" and passes for "abc"; null or empty input always fails.
     * failAction is called directly, so it must not be null.
     */
    public static Rule createCharSequenceMinLengthRule(final CharSequence charSequence, final int minLength, final String errorMsg, final Action1<String> failAction) {
        return new Rule() {
            @Override
            public boolean isValidated() {
                return charSequence != null && (!TextUtils.isEmpty(charSequence))
                        && (charSequence.length() >= minLength);
            }

            @Override
            public void onFail() {
                failAction.call(errorMsg);
            }
        };
    }


    public static Rule createPasswordRule(final String password, final String errorMsg, final Action1<String> failAction) {
        return new Rule() {
            @Override
            public boolean isValidated() {
                // Accepts lengths 7 through 15. The upper bound is exclusive, so a 16-character
                // password fails.
                return password != null && (!TextUtils.isEmpty(password))
                        && (password.length() >= 7&&password.length()<16);
            }

            @Override
            public void onFail() {
                failAction.call(errorMsg);
            }
        };
    }


    public static Rule createPhoneNumRule(final String phoneNum, final String errorMsg, final Action1<String> failAction) {
        return new Rule() {
            @Override
            public boolean isValidated() {
                // Only the length is checked, so any string of exactly 11 characters passes.
                return phoneNum != null && (!TextUtils.isEmpty(phoneNum)) && (phoneNum.length() == 11);
            }

            @Override
            public void onFail() {
                failAction.call(errorMsg);
            }
        };
    }

}
