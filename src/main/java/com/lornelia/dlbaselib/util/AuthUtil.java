/*
 * Joins request parameters into one string, sorted by name, with no separator between pairs: {b=2,
 * a=1} gives "a=1b=2". A null map gives "". A null value is written as empty, so a=null and a=""
 * give the same text.
 */
package com.lornelia.dlbaselib.util;

import java.util.Arrays;
import java.util.Map;

/**
 * Builds the text that the request signature ("auth") is made from: the parameters sorted by name
 * and written as name=value one after the other. Callers then hash it (EncryptUtil.MD5) and add the
 * hash as "auth", so "auth" itself must not be in the map yet.
 */
public class AuthUtil {

    public static String getAuth(Map<String, String> requestMap) {
        if (requestMap == null) {
            return "";
        }
        String[] names = new String[requestMap.size()];
        requestMap.keySet().toArray(names);
        // String order compares UTF-16 code units, so upper-case names sort before lower-case ones
        // ("Z" before "a").
        Arrays.sort(names);
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            String value = requestMap.get(name);
            sb.append(name).append('=').append(value == null ? "" : value);
        }
        return sb.toString();
    }
}
