/*
 * Lets the user choose a server environment, an SDK API environment, a log flag and an optional
 * fixed IP address, and stores each choice in preferences. initView binds the views, then readData
 * sets the radio groups and checkbox from stored values, and initViews wires the fixed-IP switch.
 * onClick takes one of two paths. The fixed-IP confirm button validates the text with isIp and
 * saves the address. Any other click routed there, such as the submit button, writes the
 * environment and log choices. Both paths close the screen only on success.
 */
package com.lornelia.netbar.ui.activity.postem;

import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lornelia.base.db.SPController;
import com.lornelia.base.widget.switchbutton.SwitchButton;
import com.lornelia.cloudpcsdk.sunmoonlib.util.SDKInfo;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;
import com.lornelia.netbar.widget.TitleBar.OnTitleBarListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.jessyan.autosize.internal.CancelAdapt;

public class PosternActivity extends BaseActivity implements OnTitleBarListener, CancelAdapt {

	AppCompatCheckBox mOpenLog;

	RadioGroup mEnvironment;

	Button submit;

	MyTitleBar mTitleBar;

	// ================================= 环境设置
	RadioGroup mSDKEnvironment;

	// ================================= IP设置
	/**
	 * IP开关
	 */
	SwitchButton mSbUseFixedIp;

	/**
	 * IP文字
	 */
	TextView mTvSbUseFixedIp;

	/**
	 * IP布局
	 */
	LinearLayout mLLUseFixedIp;

	/**
	 * 输入IP
	 */
	EditText mEtUseFixedIp;

	/**
	 * 确定
	 */
	Button mBtnUseFixedIp;

	/**
	 * 是否使用固定IP
	 */
	public static final String KEY_USE_FIXED_IP = "key_use_fixed_ip";

	@Override
	public int initLayout() {
		return R.layout.postern;
	}

	@Override
	public void initView() {
		// Binding must come first: the fields used on the next lines stay null until ButterKnife
		// fills them.
		ButterKnife.bind(this);
		mTitleBar.setOnTitleBarListener(this);
		submit.setOnClickListener(this);
		readData();
		initViews();
	}

	private void initViews() {
		// Defaults to false when the key was never written, so the IP section starts hidden.
		boolean useFixedIp = SPController.getInstance().getBooleanValue(KEY_USE_FIXED_IP, false);

		mSbUseFixedIp.setChecked(useFixedIp);
		mTvSbUseFixedIp.setText(getString(useFixedIp ? R.string.use_fixed_ip_open : R.string.use_fixed_ip_off));
		mLLUseFixedIp.setVisibility(useFixedIp ? View.VISIBLE : View.GONE);
		// Prefills the last confirmed address; onClick writes the same key, so this is empty until
		// an address has been confirmed once.
		mEtUseFixedIp.setText(SPController.getInstance().getString("key_default_input_ip_address", ""));
		mEtUseFixedIp.setSelection(mEtUseFixedIp.getText().toString().length());

		mSbUseFixedIp.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				mTvSbUseFixedIp.setText(getString(isChecked ? R.string.use_fixed_ip_open : R.string.use_fixed_ip_off));
				mLLUseFixedIp.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				// Each toggle reloads the saved address, so text typed but not confirmed is
				// discarded.
				mEtUseFixedIp.setText(SPController.getInstance().getString("key_default_input_ip_address", ""));

				// The switch state is saved at once, even if no valid address has been confirmed
				// yet.
				SPController.getInstance().setBooleanValue(KEY_USE_FIXED_IP, isChecked);
				// Places the cursor only when there is text to place it after.
				if (isChecked && !TextUtils.isEmpty(mEtUseFixedIp.getText())) {
					mEtUseFixedIp.setSelection(mEtUseFixedIp.getText().toString().trim().length());
				}
			}
		});
		mBtnUseFixedIp.setOnClickListener(this);
	}

	private void readData() {
		// Missing keys fall back to "release" and false, so a fresh install shows the release
		// server and logging off.
		String host = (String) SPUtils.get(DLApplication.getAppContext(), "app_host", "release");
		Boolean apiLogDebug = (Boolean) SPUtils.get(DLApplication.getAppContext(), "app_log_debug", false);

		String apiEnvironment = SDKInfo.getApiEnvironment();

		// Any stored value other than "release" selects the test button.
		if (host.equals("release")) {
			mEnvironment.check(R.id.release);
		} else {
			mEnvironment.check(R.id.test);
		}

		// A value matching none of the three strings leaves the SDK group as the layout set it.
		if (apiEnvironment.equals("release")) {
			mSDKEnvironment.check(R.id.sdk_release);
		} else if (apiEnvironment.equals("preRelease")) {
			mSDKEnvironment.check(R.id.sdk_pre);
		} else if (apiEnvironment.equals("test")) {
			mSDKEnvironment.check(R.id.sdk_test);
		}

		if (apiLogDebug) {
			mOpenLog.setChecked(true);
		} else {
			mOpenLog.setChecked(false);
		}
	}

	@Override
	public void onClick(View view) {

		// The confirm button returns early in both branches, so the environment and log settings
		// below are not saved on this path. An invalid address keeps the screen open.
		if (view.equals(mBtnUseFixedIp)) {
			if (TextUtils.isEmpty(mEtUseFixedIp.getText()) || !isIp(mEtUseFixedIp.getText().toString())) {
				showCenterToast(getString(R.string.dl_addpc_unknown_host));
			} else {
				showCenterToast(getString(R.string.set_ip_success));
				SPController.getInstance().setStringValue("key_default_input_ip_address", mEtUseFixedIp.getText().toString());
				finish();
			}
			return;
		}

		boolean openLog = mOpenLog.isChecked();
		int checkedServerId = mEnvironment.getCheckedRadioButtonId();
		int checkedSdkId = mSDKEnvironment.getCheckedRadioButtonId();
		// getCheckedRadioButtonId returns -1 when nothing is checked; no case matches, and the
		// stored host is left as it was.
		switch (checkedServerId) {
			case R.id.release:
				SPUtils.put(DLApplication.getAppContext(), "app_host", "release");
				SPUtils.put(DLApplication.getAppContext(), "key_switch_environment", "release");
				break;
			case R.id.test:
				SPUtils.put(DLApplication.getAppContext(), "app_host", "test");
				SPUtils.put(DLApplication.getAppContext(), "key_switch_environment", "test");
				break;
		}
		// As above, with no SDK button checked the SDK environment is left unchanged.
		switch (checkedSdkId) {
			case R.id.sdk_release:
				SDKInfo.setApiEnvironment("release");
				break;
			case R.id.sdk_pre:
				SDKInfo.setApiEnvironment("preRelease");
				break;
			case R.id.sdk_test:
				SDKInfo.setApiEnvironment("test");
				break;
		}

		// The log flag is written on every submit, whether or not it changed.
		SPUtils.put(DLApplication.getAppContext(), "app_log_debug", openLog);
		finish();
	}

	@Override
	public void onClickEvent(View view) {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void onTitleClick(View view) {

	}

	@Override
	public void onRightClick(View view) {

	}

	/**
	 * The toast is centred instead of shown in the default bottom position.
	 */
	private void showCenterToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 判断是否是IP地址
	 */
	private boolean isIp(String str) {
		// 判断位数
		if (str.length() < 7 || str.length() > 15 || "".equals(str)) {
			return false;
		}
		// 用正则查找IP格式
		String regex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		// find() looks for the pattern anywhere in the input rather than requiring the whole
		// string to match.
		boolean isRightIP = matcher.find();

		return isRightIP;
	}
}
