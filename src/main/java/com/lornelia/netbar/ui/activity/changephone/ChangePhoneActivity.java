/*
 * Screen for moving the account to a new phone number, with a phone field, a code field, a button
 * to request a code and a confirm button. initView() binds the annotated views, registers the two
 * buttons for clicks and creates the presenter, which does all validation and network work. The
 * text of each field is read only at tap time and passed on unchanged.
 */
package com.lornelia.netbar.ui.activity.changephone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChangePhoneActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.bindPhoneAct_OkBtn)
    Button mBtnActionOk;
    @BindView(R.id.bindPhoneAct_getVerifyCode)
    TextView mGetVerifyCodeTv;
    @BindView(R.id.bindPhoneAct_phoneNum)
    EditText mPhoneNumEt;
    /**
     * Created in initView(), so no click may be handled before that method has run.
     */
    private ChangePhonePresent mPresent;
    @BindView(R.id.title_bar)
    DLTitleBar mTileBar;
    @BindView(R.id.bindPhoneAct_verifyCode)
    EditText mVerifyCodeEt;

    public int initLayout() {
        return R.layout.activity_change_phone;
    }

    public void initData() {
    }

    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 608, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Fills every @BindView field, so it must run before any of them is used.
        ButterKnife.bind(this);
        // Registers both views through BaseActivity; onClickEvent() below tells them apart by id.
        bindClickEvent(this.mGetVerifyCodeTv, this.mBtnActionOk);
        this.mPresent = new ChangePhonePresent(this);
        this.mBtnActionOk.setText(getString(R.string.ok));
    }

    public void onClickEvent(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 609, new Class[]{View.class}, Void.TYPE).isSupported) {
            switch (view.getId()) {
                case R.id.bindPhoneAct_OkBtn:
                    // Confirm: the presenter checks the network, an 11-character number and a
                    // non-empty code before submitting.
                    this.mPresent.bindMoblie(this.mPhoneNumEt.getText().toString(), this.mVerifyCodeEt.getText().toString());
                    return;
                case R.id.bindPhoneAct_getVerifyCode:
                    // The TextView is handed on so the code request can update it.
                    this.mPresent.doGetPhoneCode(this.mPhoneNumEt.getText().toString(), this.mGetVerifyCodeTv);
                    return;
                default:
                    return;
            }
        }
    }
}
