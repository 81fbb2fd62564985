/*
 * Holds one PartnerData in memory, backed by a JSON string stored through SPUtils under
 * "SDK_PartnelData". The first read parses that JSON with Gson and caches the result, and later
 * reads return the cached object without touching storage. A write replaces the cached object and
 * stores its JSON, so both stay in step.
 */
package com.lornelia.netbar.utils.other;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.netbar.bean.PartnerData;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.other.log.DLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class PartnerUtil {
    private static PartnerUtil mInstance ;

    private PartnerUtil() {

    }

    private PartnerData mPartnerData ;

    private PartnerData getmPartnerData(Context context) {

        // While nothing has been stored, the field stays null and storage is read again on every
        // call.
        if (mPartnerData == null) {
            String partnerData = (String) SPUtils.get(context, "SDK_PartnelData","");
            if (!TextUtils.isEmpty(partnerData)) {
                PartnerData fromJson = new Gson().fromJson(partnerData, new TypeToken<PartnerData>() {}.getType());
                mPartnerData = fromJson;
            }
            DLog.i("ming", "getPartnerData == null");
        }
        DLog.i("ming", "getPartnerData != null");
        return mPartnerData;
    }

    private void setmPartnerData(Context context, PartnerData mPartnerData) {
        this.mPartnerData = mPartnerData;
        // The object is stored in serialized form, so later changes to it are not saved until it
        // is set again.
        SPUtils.put(context, "SDK_PartnelData", new Gson().toJson(mPartnerData));

    }

    /**
     * The instance is created lazily on first use and then shared by both static entry points.
     */
    private static PartnerUtil getInstance() {
        if (mInstance == null) {
            mInstance = new PartnerUtil();
        }
        return mInstance;
    }

    public static PartnerData getPartnerData(Context context) {

        return getInstance().getmPartnerData(context);
    }

    public static void setPartnerData(Context context, PartnerData mPartnerData) {
        getInstance().setmPartnerData(context, mPartnerData);
    }
}
