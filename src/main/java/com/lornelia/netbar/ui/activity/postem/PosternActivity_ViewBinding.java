/*
 * Connects a PosternActivity to its views. It looks up each view by its id under a root view and
 * stores it in the matching package-private field of the activity. unbind later sets every one of
 * those fields back to null.
 */
package com.lornelia.netbar.ui.activity.postem;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.base.widget.switchbutton.SwitchButton;
import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;

public class PosternActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null only while bound; unbind uses null to detect a second call.
	 */
	private PosternActivity target;

	public PosternActivity_ViewBinding(PosternActivity target) {
		// Uses the window's decor view as the root, so the activity's layout must already be set
		// when this runs.
		this(target, target.getWindow().getDecorView());
	}

	public PosternActivity_ViewBinding(PosternActivity target, View source) {
		this.target = target;

		// Each lookup throws if the id is absent or the view has another type; the quoted field
		// name appears in that error.
		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", MyTitleBar.class);
		target.mOpenLog = Utils.findRequiredViewAsType(source, R.id.openLog, "field 'mOpenLog'", AppCompatCheckBox.class);
		target.mEnvironment = Utils.findRequiredViewAsType(source, R.id.environment, "field 'mEnvironment'", RadioGroup.class);
		target.mSDKEnvironment = Utils.findRequiredViewAsType(source, R.id.sdk_environment, "field 'mSDKEnvironment'", RadioGroup.class);
		target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);

		target.mSbUseFixedIp = Utils.findRequiredViewAsType(source, R.id.sb_use_fixed_ip, "field 'mSbUseFixedIp'", SwitchButton.class);
		target.mTvSbUseFixedIp = Utils.findRequiredViewAsType(source, R.id.tv_use_fixed_ip, "field 'mTvSbUseFixedIp'", TextView.class);
		target.mLLUseFixedIp = Utils.findRequiredViewAsType(source, R.id.ll_use_fixed_ip, "field 'mLLUseFixedIp'", LinearLayout.class);
		target.mEtUseFixedIp = Utils.findRequiredViewAsType(source, R.id.et_use_fixed_ip, "field 'mEtUseFixedIp'", EditText.class);
		target.mBtnUseFixedIp = Utils.findRequiredViewAsType(source, R.id.btn_use_fixed_ip, "field 'mBtnUseFixedIp'", Button.class);
	}

	@Override
	public void unbind() {
		PosternActivity target = this.target;
		// Calling unbind twice throws, instead of silently clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields, so the target is treated as released even if a later line
		// throws.
		this.target = null;

		target.mTitleBar = null;
		target.mOpenLog = null;
		target.mEnvironment = null;
		target.mSDKEnvironment = null;
		target.submit = null;

		target.mSbUseFixedIp = null;
		target.mTvSbUseFixedIp = null;
		target.mLLUseFixedIp = null;
		target.mEtUseFixedIp = null;
		target.mBtnUseFixedIp = null;
	}
}
