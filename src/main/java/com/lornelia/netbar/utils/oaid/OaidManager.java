/*
 * Keeps one lazily created OaidManager and uses it to store the device OAID through SPController
 * under Constant.DEVICE_OAID. setDeviceOaid first clears the stored value. On API levels above P
 * it then starts a MiitHelper request whose listener writes the ID back only when it is non-empty.
 * On older devices, or when the request fails, the stored value stays empty.
 */
package com.lornelia.netbar.utils.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lornelia.base.db.SPController;
import com.lornelia.netbar.base.Constant;

public class OaidManager {
    private static OaidManager OaidManager;
    private MiitHelper.AppIdsUpdater listener;
    private Context context;
    public OaidManager(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized. The Context from the first call is kept in the static instance, and
     * contexts passed on later calls are ignored.
     */
    public static OaidManager getManger(Context context) {
        if (OaidManager == null) {
            OaidManager = new OaidManager(context);
        }
        return OaidManager;
    }

    public  void setDeviceOaid() {
        SPController.getInstance().setStringValue(Constant.DEVICE_OAID, "");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            try {
                listener = new MiitHelper.AppIdsUpdater() {
                    @Override
                    public void OnIdsAvalid(String ids) {
                        Log.d("lmmoaid", ids);
                        if (!TextUtils.isEmpty(ids)) {
                            SPController.getInstance().setStringValue(Constant.DEVICE_OAID, ids);
                        }
                    }
                };
                if (listener != null) {
                    MiitHelper miitHelper = new MiitHelper(listener);
                    miitHelper.getDeviceIds(context);
                } else {
                    Log.d("lmmoaid", "listener == null");
                }
            } catch (Exception e) {
                Log.d("lmmoaid", e.toString());
            }
        }
    }
}
