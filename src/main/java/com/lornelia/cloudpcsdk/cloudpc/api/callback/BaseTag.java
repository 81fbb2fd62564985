/*
 * Process-wide static flags for the IDC dialog and selection, plus a shared Android Context, each
 * set by a static setter and read as a public field.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import android.content.Context;

public class BaseTag {

    //主动调起dialog
    public static boolean isShowIdcDialog = false;
    //自行选线
    public static boolean ifAutoSelectIdc = false;
    public static boolean isIdcSelect = false;
    /**
     * Null until setmContext is called, so getContext returns null before then.
     */
    public static Context mContext;

    public static void setIsShowIdcDialog(boolean isShow) {
        isShowIdcDialog = isShow;
    }

    public static void setIfAutoSelectIdc(boolean ifAutoSelect) {
        ifAutoSelectIdc = ifAutoSelect;
    }

    public static void setIsIdcSelect(boolean isSelect) {
        isIdcSelect = isSelect;
    }

    public static void setmContext(Context context){
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * No setter here; it is assigned directly and defaults to 0.
     */
    public static int mProduct_code_resid;



}
