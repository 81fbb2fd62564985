/*
 * Lazily created singleton holding one PartnerData in memory and persisting it as JSON through
 * SPUtils under the key "SDK_PartnelData". Reads parse stored JSON only while the memory copy is
 * null; writes update both memory and storage.
 */
package com.lornelia.netbar.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.netbar.entities.PartnerData;
import com.lornelia.netbar.utils.log.MLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class PartnerUtil {

    private static PartnerUtil mInstance;

    private PartnerData mPartnerData;

    private PartnerUtil() {

    }

    private PartnerData getmPartnerData(Context context) {
        if (mPartnerData == null) {
            // With no stored JSON the field stays null, so the next call reads storage again.
            String string = (String) SPUtils.get(context, "SDK_PartnelData", "");
            if(!TextUtils.isEmpty(string)){
                mPartnerData = new Gson().fromJson(string, new TypeToken<PartnerData>() {}.getType());
            }
            MLog.i("ming","getPartnerData == null");
        }
        MLog.i("ming","getPartnerData != null");
        return mPartnerData;

    }

    /**
     * Replaces the cached object and stores its Gson form, so later reads, in this or a new
     * process, return it.
     */
    private void setmPartnerData(Context context,PartnerData partnerData) {
        this.mPartnerData = partnerData;
        String string = new Gson().toJson(partnerData);
        SPUtils.put(context, "SDK_PartnelData", string);
    }

    private static PartnerUtil getInstance() {
        if (mInstance == null) {
            mInstance = new PartnerUtil();
        }
        return mInstance;
    }

    public static PartnerData getPartnerData(Context context) {
        return getInstance().getmPartnerData(context);
    }

    public static void setPartnerData(Context context,PartnerData partnerData) {
        getInstance().setmPartnerData(context,partnerData);
    }

}
