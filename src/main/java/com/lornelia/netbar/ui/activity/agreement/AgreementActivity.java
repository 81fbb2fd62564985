/*
 * Dialog that keeps the Activity given to it and uses that Activity both to open the agreement
 * pages and to store the consent. The two link texts open WebViewActivity without dismissing the
 * dialog, so the user comes back to the same choice. Non-cancelable, it can only be closed by
 * agreeing or declining.
 */
package com.lornelia.netbar.ui.activity.agreement;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.SPUtils;

/**
 * Privacy agreement shown as a dialog over the launch screen on the first start. Accepting stores
 * the consent (Constant.FIRST_PRIVACY_KEY = false) and lets the start go on; declining closes the
 * screen that showed it, so the app is left.
 */
public class AgreementActivity extends Dialog implements View.OnClickListener {

    /**
     * The host screen; the decline button relies on its finish() to leave.
     */
    private final Activity activity;

    public AgreementActivity(Activity activity) {
        super(activity, R.style.dl_dialog_style);
        this.activity = activity;
        // Only the two buttons end the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        TextView tvService = (TextView) findViewById(R.id.tv_agreement_service);
        TextView tvPrivacy = (TextView) findViewById(R.id.tv_agreement_privacy);
        Button btnDisagree = (Button) findViewById(R.id.btn_agreement_disagree);
        Button btnAgree = (Button) findViewById(R.id.btn_agreement_agree);
        tvService.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        btnDisagree.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement_service:
                // The dialog stays up, so it is still there when the web page is closed; the
                // privacy link below behaves the same way.
                WebViewActivity.startActivity(activity, null, Constant.NERBAR_SERVICE_PROTOCOL, false, false);
                break;
            case R.id.tv_agreement_privacy:
                WebViewActivity.startActivity(activity, null, Constant.NETBAR_PRIVACY_DECLARE, false, false);
                break;
            case R.id.btn_agreement_agree:
                // Only this branch writes the key, so declining stores nothing.
                SPUtils.put(activity, Constant.FIRST_PRIVACY_KEY, false);
                dismiss();
                break;
            case R.id.btn_agreement_disagree:
                // Dismissed first so the dialog's window is not left attached to a finishing
                // Activity.
                dismiss();
                activity.finish();
                break;
            default:
                break;
        }
    }
}
