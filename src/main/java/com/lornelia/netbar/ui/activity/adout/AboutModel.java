/*
 * Performs the About screen's update work with UpdateManger. checkUpdate waits one second on a
 * Handler, runs a check and reduces the answer to a (success, data) pair for the callback.
 * doUpdate picks an update dialog from the is_update value of data already received. Both build a
 * fresh UpdateManger from the stored context, so no checker state is kept between calls.
 */
package com.lornelia.netbar.ui.activity.adout;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.bean.Update;
import com.lornelia.netbar.utils.other.UpdateManger;
import com.lornelia.netbar.widget.DLToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AboutModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public AboutModel(Context context) {
        this.context = context;
    }


    public void checkUpdate(final BaseCallBack.AboutInfoCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 500, new Class[]{BaseCallBack.AboutInfoCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // new Handler() binds to the calling thread's Looper, so checkUpdate must be called from a
        // thread that has one, such as the main thread, and the Runnable runs there about 1000 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 502, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                final UpdateManger updateManger = new UpdateManger(context);
                updateManger.showDialog(false);
                updateManger.checkUpdate(new UpdateManger.UpdateCallback() {
                    @Override
                    public void onResult(boolean isSuccess, Update.DataBean data) {
                        if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, 503, new Class[]{Boolean.TYPE, Update.DataBean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (isSuccess) {
                            int is_update = data.getIs_update();
                            String apk_url = data.getApk_url();
                            // With an empty apk_url the caller receives false with null data.
                            if (!TextUtils.isEmpty(apk_url)) {
                                // Any non-zero is_update, for example 1 or 2, counts as an
                                // available update; 0 yields (false, null).
                                if (is_update != 0) {
                                    callBack.onResult(true, data);
                                } else {
                                    callBack.onResult(false, null);
                                }
                            } else {
                                callBack.onResult(false, null);
                            }
                        } else {
                            // A failed check shows a toast, then reports (false, null).
                            DLToast.getInsance(context).toast("查询更新失败，请重试");
                            callBack.onResult(false, null);
                        }
                    }
                });
            }
        }, 1000);
    }

    public void doUpdate(Update.DataBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 501, new Class[]{Update.DataBean.class}, Void.TYPE).isSupported) {
            return;
        }
        UpdateManger updateManger = new UpdateManger(context);
        updateManger.showDialog(false);
        int is_update = data.getIs_update();
        String apk_url = data.getApk_url();
        // An empty apk_url shows nothing; is_update values 1 and 2 differ only in the third
        // argument, and any other value, such as 0 or 3, opens no dialog.
        if (!TextUtils.isEmpty(apk_url)) {
            if (is_update == 1) {
                updateManger.showUpdateDialog(data.getMsg(), data.getApk_url(), false);
            } else if (is_update == 2) {
                updateManger.showUpdateDialog(data.getMsg(), data.getApk_url(), true);
            }
        }
    }

}
