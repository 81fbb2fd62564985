/*
 * A BaseResponse carrying two raw Strings, data and en_w, with plain accessors and no parsing.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import com.meituan.robust.ChangeQuickRedirect;

public class UserState  extends BaseResponse{
    public static ChangeQuickRedirect changeQuickRedirect;

     /**
      * Held as text; reading any structure inside it is left to callers.
      */
     private String data;
     private String en_w;

    public String getEn_w() {
        return en_w;
    }

    public void setEn_w(String en_w) {
        this.en_w = en_w;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
