/*
 * Shows a permission explanation whose next button closes the dialog and asks for phone-state and
 * storage permissions through PermissionUtils. When the request reports granted or never-ask,
 * uploadFirstInstallLog writes false to two first-run preference keys, so both outcomes mark first
 * entry and the privacy prompt as done.
 */
package com.lornelia.netbar.widget.dialog.permision;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.permission.PermissionUtils;

public class DLPermissionDialog extends Dialog{
    Button mBtnNext;
    private Context mContext;

    public DLPermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_perission);
        // bind must follow setContentView and precede the listener below, since it is what assigns
        // mBtnNext.
        ButterKnife.bind(this);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The cast needs the dialog to have been built with a FragmentActivity context, or
                // the click throws ClassCastException after the dialog is already dismissed.
                PermissionUtils.actRequest((FragmentActivity) mContext).getInstallLogPermision(mContext,
                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                try {
                                    // Exceptions here are swallowed, so a failing preference write
                                    // goes unreported on the granted path, unlike the never-ask
                                    // path.
                                    uploadFirstInstallLog();
                                } catch (Exception e) {
                                }

                            }

                            @Override
                            public void onPermissionNeverAsk() {
                                uploadFirstInstallLog();
                            }
                        },
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });

    }

    /**
     * Writes preferences only; nothing is uploaded here.
     */
    private void uploadFirstInstallLog() {
        SPUtils.put(mContext, Constant.FirstEnter_Key, false);
        SPUtils.put(mContext, Constant.FIRST_PRIVACY_KEY, false);// 首次安装隐私协议也要在这里同步showed
    }
}
