/*
 * Builds random strings from a 62-character alphabet with one shared SecureRandom.
 */
package com.lornelia.netbar.utils.MD5;

import java.security.SecureRandom;

/**
 * Random strings for request nonces.
 */
public class RandomUtils {

    private static final String LETTERS_AND_NUMBERS =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * One generator serves every call and is never seeded here.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtils() {
    }

    /** length characters drawn from digits and upper and lower case letters; "" for length below 1. */
    public static String getRandomOfLetterAndNumber(int length) {
        if (length < 1) {
            return "";
        }
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) picks each character uniformly, so a length of 16 gives 62^16 possible
            // strings.
            sb.append(LETTERS_AND_NUMBERS.charAt(RANDOM.nextInt(LETTERS_AND_NUMBERS.length())));
        }
        return sb.toString();
    }
}
