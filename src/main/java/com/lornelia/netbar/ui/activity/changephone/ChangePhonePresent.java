/*
 * Validates the change-phone input before handing work to ChangePhoneModel. A code request first
 * needs an 11-character number and then goes through a VerificationDialog; only when that dialog
 * reports success does the model request the code. Confirming checks network availability, number
 * length and a non-empty code in that order, and shows the first failing check as a toast. All
 * toasts go through the model.
 */
package com.lornelia.netbar.ui.activity.changephone;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.widget.dialog.VerificationDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChangePhonePresent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ChangePhoneModel model;
    private VerificationDialog mVerifyDialog;
    // Latest request, read by the dialog callback which is created only once
    private String mCodePhoneNum;
    private TextView mCodeView;

    public ChangePhonePresent(Context context) {
        this.context = context;
        this.model = new ChangePhoneModel(context);
    }

    public void doGetPhoneCode(final String phoneNum, final TextView tv) {
        if (PatchProxy.proxy(new Object[]{phoneNum, tv}, this, changeQuickRedirect, false, 616, new Class[]{String.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // isEmpty also covers null; beyond that only the length, exactly 11, is checked.
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            toast(this.context.getString(R.string.input_phoneNum));
            return;
        }
        // Overwritten on each valid tap before the dialog shows, so a success reported later uses
        // the number from the most recent tap.
        this.mCodePhoneNum = phoneNum;
        this.mCodeView = tv;
        // The dialog and its callback are built on the first valid request and reused afterwards.
        if (this.mVerifyDialog == null) {
            this.mVerifyDialog = new VerificationDialog(this.context);
            this.mVerifyDialog.setCallback(new VerificationDialog.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onResult(boolean success, String msg) {
                    // A false result is ignored and msg is not shown.
                    if (!PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : 0), msg}, this, changeQuickRedirect, false, 619, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported && success) {
                        ChangePhonePresent.this.model.doGetPhoneCode(ChangePhonePresent.this.mCodePhoneNum, ChangePhonePresent.this.mCodeView);
                    }
                }
            });
        }
        // Shown on each valid tap, with the number just checked.
        this.mVerifyDialog.getVerifyCodeAndShow(phoneNum);
    }

    public void bindMoblie(String phoneNum, String verifyCode) {
        if (!PatchProxy.proxy(new Object[]{phoneNum, verifyCode}, this, changeQuickRedirect, false, 617, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            // The network is checked first, so while offline the number and code are not
            // validated.
            if (!NetUtil.isNetAvailable(this.context)) {
                toast(this.context.getString(R.string.no_net));
            } else if (phoneNum == null || "".equals(phoneNum) || phoneNum.length() != 11) {
                toast(this.context.getString(R.string.input_phoneNum));
            } else if (verifyCode == null || "".equals(verifyCode)) {
                toast(this.context.getString(R.string.input_verifyCode));
            } else {
                this.model.bindMoblie(phoneNum, verifyCode);
            }
        }
    }

    public void toast(String msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 618, new Class[]{String.class}, Void.TYPE).isSupported) {
            // Routed through the model so both classes show messages with the same toast.
            this.model.toast(msg);
        }
    }
}
