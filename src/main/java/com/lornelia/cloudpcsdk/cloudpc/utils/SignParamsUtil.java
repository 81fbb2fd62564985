/*
 * Builds the text a request signature is computed over, from a map of parameter names to values.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import java.util.Arrays;
import java.util.Map;

/**
 * The text a request is signed over: its parameters sorted by name as name=value joined with "&";
 * "auth" itself and null values are left out.
 */
public class SignParamsUtil {

    public static String getSignString(Map<String, String> params) {
        // A null or empty map gives the empty string rather than failing.
        if (params == null || params.isEmpty()) {
            return "";
        }
        String[] names = params.keySet().toArray(new String[0]);
        // Sorting the names gives one order whatever order the map keeps; e.g. {b=2, auth=x, a=1}
        // gives "a=1&b=2".
        Arrays.sort(names);
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            String value = params.get(name);
            if ("auth".equals(name) || value == null) {
                continue;
            }
            // The separator goes only between pairs, so a skipped first name leaves no leading
            // '&'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(name).append('=').append(value);
        }
        return sb.toString();
    }
}
