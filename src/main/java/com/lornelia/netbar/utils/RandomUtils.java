/*
 * Forwards to the MD5 package's RandomUtils, so both names give the same strings and the same
 * empty result.
 */
package com.lornelia.netbar.utils;

/**
 * The older screens' name for {@link com.lornelia.netbar.utils.MD5.RandomUtils}.
 */
public class RandomUtils {

    private RandomUtils() {
    }

    public static String getRandomOfLetterAndNumber(int length) {
        return com.lornelia.netbar.utils.MD5.RandomUtils.getRandomOfLetterAndNumber(length);
    }
}
