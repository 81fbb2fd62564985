/* Stand-in for AndroidUtilCode (com.blankj:utilcode): StringUtils, the members called. */
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class StringUtils {
    private StringUtils() {
    }

    /** The application's string of that id, "" when there is none. */
    public static String getString(int id) {
        try {
            return Utils.getApp().getResources().getString(id);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }
}
