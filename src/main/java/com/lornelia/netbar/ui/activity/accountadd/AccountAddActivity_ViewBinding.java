/*
 * Finds fourteen views of AccountAddActivity by id under a root view and assigns them to its
 * fields. unbind nulls all fourteen. Most lookups are typed: RelativeLayout, TextView, EditText,
 * ImageView, BamButton and BamLinearLayout. The three line fields use the untyped findRequiredView
 * and stay plain Views. The constructor must run first, and unbind works once, then throws.
 */
package com.lornelia.netbar.ui.activity.accountadd;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.bamUI.BamButton;
import com.lornelia.netbar.widget.bamUI.BamLinearLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountAddActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AccountAddActivity target;


    /**
     * Delegates with the window's decor view as the root, so every id must be present in the
     * activity's content.
     */
    public AccountAddActivity_ViewBinding(AccountAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AccountAddActivity_ViewBinding(AccountAddActivity target, View source) {
        this.target = target;

        target.mRyChooseGame = Utils.findRequiredViewAsType(source,
                R.id.ry_choose_game, "field 'mRyChooseGame'", RelativeLayout.class);
        target.mTv_Name = Utils.findRequiredViewAsType(source,
                R.id.tv_choose_name, "field 'mTv_Name'", TextView.class);
        target.mEdAccount = Utils.findRequiredViewAsType(source,
                R.id.ed_account, "field 'mEdAccount'", EditText.class);
        target.mEdPwd = Utils.findRequiredViewAsType(source,
                R.id.ed_pwd, "field 'mEdPwd'", EditText.class);
        target.mTvChooseLocation = Utils.findRequiredViewAsType(source,
                R.id.tv_choose_location, "field 'mTvChooseLocation'", TextView.class);
        // Field and id names differ here: mBtnSave is bound from btn_add_account, and mLyBack from
        // iv_click_back even though it is a BamLinearLayout. Match layout changes by the id shown,
        // not by the field name.
        target.mBtnSave = Utils.findRequiredViewAsType(source,
                R.id.btn_add_account, "field 'mBtnSave'", BamButton.class);
        target.mLyBack = Utils.findRequiredViewAsType(source,
                R.id.iv_click_back, "field 'mLyBack'", BamLinearLayout.class);
        target.mLy_private = Utils.findRequiredViewAsType(source,
                R.id.ly_private, "field 'mLy_private'", BamLinearLayout.class);
        target.mRy_choose_location = Utils.findRequiredViewAsType(source,
                R.id.ry_choose_location, "field 'mRy_choose_location'", RelativeLayout.class);
        // findRequiredView checks only that the view exists, not its type, so any View type in the
        // layout satisfies these three fields.
        target.mLineView = Utils.findRequiredView(source,
                R.id.view_location, "field 'mLineView'");
        target.mLineGameName = Utils.findRequiredView(source,
                R.id.line_gameName, "field 'mLineGameName'");
        target.mLineAccount = Utils.findRequiredView(source,
                R.id.line_account, "field 'mLineAccount'");
        target.mTvTitle = Utils.findRequiredViewAsType(source,
                R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvGameNameRight = Utils.findRequiredViewAsType(source,
                R.id.iv_right, "field 'mIvGameNameRight'", ImageView.class);
    }

    @Override
    public void unbind() {
        // If a Robust patch reports isSupported, it has replaced this body, and the fields are
        // left as they are.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 473, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AccountAddActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Resetting target before the clears means a repeated unbind reaches the
        // IllegalStateException above.
        this.target = null;

        // Mirrors the constructor's fourteen assignments. A field bound above but missing here
        // would keep its view referenced after unbind.
        target.mRyChooseGame = null;
        target.mTv_Name = null;
        target.mEdAccount = null;
        target.mEdPwd = null;
        target.mTvChooseLocation = null;
        target.mBtnSave = null;
        target.mLyBack = null;
        target.mLy_private = null;
        target.mRy_choose_location = null;
        target.mLineView = null;
        target.mLineGameName = null;
        target.mLineAccount = null;
        target.mTvTitle = null;
        target.mIvGameNameRight = null;
    }
}
