/*
 * Screen where the user enters an activation code to turn on debug logging. initView binds the
 * views, creates a DebugPresent and registers the button. A click either hands a non-empty code to
 * the presenter or shows a snackbar asking for one.
 */
package com.lornelia.netbar.ui.activity.debugmode;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;

public class DebugActivity extends BaseActivity {
    @BindView(R.id.et_activation_code)
    EditText mEtActivationCode;
    @BindView(R.id.btn_open_debug)
    Button mBtnOpenDebug;
    private DebugPresent mPresent;

    @Override
    public int initLayout() {
        return R.layout.activity_debug;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The presenter receives this activity as its context and later casts it back to Activity
        // so it can finish this screen after a successful activation.
        mPresent = new DebugPresent(this);
        bindClickEvent(mBtnOpenDebug);
    }

    @Override
    public void initData() {

    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, DebugActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClickEvent(View v) {
        if (v.equals(mBtnOpenDebug)) {
            // TextUtils.isEmpty treats both null and zero-length text as empty, so whitespace-only
            // input counts as a code and is sent.
            if (!TextUtils
                    .isEmpty(mEtActivationCode.getText())) {
                mPresent.openDebugMode(mEtActivationCode.getText().toString());
            } else {
                DLSnackbar.make(getWindow().getDecorView(), v.getResources()
                        .getString(R.string.please_enter_the_activation_code), -1).setPreDefinedStyle(2).show();
            }
        }
    }

}
