/*
 * Collects a phone number and an SMS code and hands both to the presenter, which makes the
 * requests and decides what to report back. The activity itself only reads the two fields, shows
 * toasts and sets the get-code button's text and enabled state as the presenter asks. mPresenter
 * comes from BActivity. The presenter drives the button through setVerifyCodeText, and it is told
 * in onDestroy that the page is going away.
 */
package com.lornelia.cloudpcsdk.cloudpc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.contract.QueueContract;
import com.lornelia.cloudpcsdk.cloudpc.presenter.BindPhoneActivityP;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.cloudpcsdk.sunmoonlib.util.PageTracker;

/**
 * The SDK's phone binding: the phone number, a code sent to it by SMS, and binding. On success the
 * page closes and the broadcast com.lornelia.cloudpc.ACTION_BIND_PHONE_OK carries the number.
 */
public class BindPhoneActivity extends BActivity<QueueContract.BindPhoneView, BindPhoneActivityP>
        implements QueueContract.BindPhoneView, View.OnClickListener {

    private EditText mPhoneEdit;
    private EditText mCodeEdit;
    private Button mGetCodeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_activity_bind_phone);
        PageTracker.getInstance().trackPage("BindPhoneActivity");
        DLTitleBar titleBar = (DLTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.dl_bind_phone));
        titleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int clickId, String title) {
                // Both the back arrow and the left text close the page. Any other click id on the
                // title bar is ignored.
                if (clickId == DLTitleBar.CLICK_BACK || clickId == DLTitleBar.CLICK_LEFT_TEXT) {
                    finish();
                }
            }
        });
        mPhoneEdit = (EditText) findViewById(R.id.dl_bind_phone_num);
        mCodeEdit = (EditText) findViewById(R.id.dl_bind_phone_code);
        mGetCodeButton = (Button) findViewById(R.id.dl_bind_phone_get_code);
        mGetCodeButton.setOnClickListener(this);
        findViewById(R.id.dl_bind_phone_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is read once for either button and trimmed, so surrounding spaces never reach
        // the presenter. An empty field is passed on as is, because no check is made here.
        String phone = mPhoneEdit.getText().toString().trim();
        if (v.getId() == R.id.dl_bind_phone_get_code) {
            mPresenter.getVerifyCode(phone, "", true);
        } else if (v.getId() == R.id.dl_bind_phone_ok) {
            mPresenter.ok(phone, mCodeEdit.getText().toString().trim(), true);
        }
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages are dropped, so the presenter can call this even when it has
        // nothing to show.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setVerifyCodeText(String text) {
        mGetCodeButton.setText(text);
        // The button's enabled state is read again from the presenter on every text update. It
        // stays disabled while the presenter reports a code request in progress, and it comes back
        // on at the first update after that flag clears.
        mGetCodeButton.setEnabled(!mPresenter.isGetingVerifyCode());
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy, while the view still exists.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
