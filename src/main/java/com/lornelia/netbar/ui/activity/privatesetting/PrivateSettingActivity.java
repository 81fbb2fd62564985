/*
 * Shows whether camera, microphone, storage, phone-state and notification access are granted, with
 * a push-notification toggle. initView binds the views, registers the text links and rows as click
 * targets, creates the presenter and fills the status labels. onResume fills the labels again so
 * they reflect changes made while the screen was away. initData attaches the toggle listener,
 * which saves the choice locally and reports it to the server. onClickEvent sends each text link
 * to a web page built from PERMISSION_URL plus a suffix. Each row passes its label text and
 * permission name to the presenter.
 */
package com.lornelia.netbar.ui.activity.privatesetting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.kf5.sdk.system.permission.EasyPermissions;

import java.util.HashMap;

import org.json.JSONObject;

public class PrivateSettingActivity extends BaseActivity {

	LinearLayout mLyCamera;

	LinearLayout mLyRecord;

	LinearLayout mLyWrite;

	LinearLayout mLyState;

	LinearLayout mLyNotific;

	TextView mGoNofic;

	TextView mGoState;

	TextView mGoWrite;

	TextView mGoRecord;

	TextView mGoPhoto;

	CheckBox settingAct_item_checkBox;

	DLTitleBar myTitleBar;

	TextView mRuleNofication;

	TextView mRuleState;

	TextView mRuleWrite;

	TextView mRuleRecord;

	TextView mRuleCamera;

	private PrivateSettingPresent mPresent;

	@Override
	public int initLayout() {
		return R.layout.activity_private_setting;
	}

	@Override
	public void initView() {
		ButterKnife.bind(this);
		// onClickEvent switches on the ids of exactly these ten views.
		bindClickEvent(mRuleCamera, mRuleRecord, mRuleWrite, mRuleState, mRuleNofication, mLyCamera, mLyRecord, mLyWrite,
				mLyState, mLyNotific);
		// Created after binding, because the labels it later receives are read from bound fields.
		mPresent = new PrivateSettingPresent(this);

		setPrimissionState();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Defaults to true when the key was never written, so push starts enabled.
		boolean show_user_push = (Boolean) SPUtils.get(this, "key_person_push_state", true);
		settingAct_item_checkBox.setChecked(show_user_push);
	}

	@Override
	public void initData() {
		settingAct_item_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
				// Saved before the request is built, so the local setting changes even if
				// reporting fails.
				SPUtils.put(PrivateSettingActivity.this, "key_person_push_state", isChecked);
				HashMap<String, String> mHashMap = new HashMap<>();
				try {
					JSONObject object = new JSONObject();
					// The server receives the Chinese word for "allow" or "deny", not a boolean.
					object.put("allow_push", isChecked ? "允许" : "拒绝");
					mHashMap.put("properties", object.toString());
					// If no token is stored, an empty string is sent.
					mHashMap.put("access_user_token", (String) SPUtils.get(PrivateSettingActivity.this, "user_token", ""));
					// Auth is computed from the map as filled so far, so it covers properties and
					// token. Any entry added after this line would not be part of it.
					mHashMap.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(mHashMap)));
					// Both callbacks are empty, so the server's answer has no effect on the
					// screen.
					DLRequestManger.Api(PrivateSettingActivity.this).setWebAnalysis(mHashMap, new ResponseCallback<BaseResponse>() {
						@Override
						public void onSuccess(BaseResponse response) {

						}

						@Override
						public void onFail(String mess, int code) {
						}
					});
				} catch (Exception e) {
					// Exceptions while building the request are only logged; the preference saved
					// above stays changed.
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.tv_private_camera:
				WebViewActivity.startActivity(this, getString(R.string.dl_private_use_hint), Constant.Url.PERMISSION_URL + "camera", false);
				break;
			case R.id.tv_private_record:
				WebViewActivity.startActivity(this, getString(R.string.dl_private_use_hint), Constant.Url.PERMISSION_URL + "record", false);
				break;
			case R.id.tv_private_notifation:
				WebViewActivity.startActivity(this, getString(R.string.dl_private_use_hint), Constant.Url.PERMISSION_URL + "notice", false);
				break;
			case R.id.tv_private_phone:
				WebViewActivity.startActivity(this, getString(R.string.dl_private_use_hint), Constant.Url.PERMISSION_URL + "phone", false);
				break;
			case R.id.tv_private_write:
				WebViewActivity.startActivity(this, getString(R.string.dl_private_use_hint), Constant.Url.PERMISSION_URL + "storage", false);
				break;
			case R.id.tv_private_state:
				// The phone-state link opens the page with the suffix "code", not "state".
				WebViewActivity.startActivity(this, getString(R.string.dl_private_use_hint), Constant.Url.PERMISSION_URL + "code", false);
				break;
			case R.id.ly_photo:
				// The label's current text, granted or not, is passed along with the permission
				// for the presenter to act on.
				mPresent.openSettingPrimission(mGoPhoto.getText().toString(), Manifest.permission.CAMERA);
				break;
			case R.id.ly_record:
				mPresent.openSettingPrimission(mGoRecord.getText().toString(), Manifest.permission.RECORD_AUDIO);
				break;
			case R.id.ly_write:
				mPresent.openSettingPrimission(mGoWrite.getText().toString(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
				break;
			case R.id.ly_state:
				mPresent.openSettingPrimission(mGoState.getText().toString(), Manifest.permission.READ_PHONE_STATE);
				break;
			case R.id.ly_notific:
				// The notification row passes empty strings for both arguments, unlike the four
				// permission rows.
				mPresent.openSettingPrimission("", "");
				break;
		}
	}

	/**
	 * The four permission checks only write the granted text and leave the label alone when access
	 * is denied. The notification row writes one of two texts either way.
	 */
	private void setPrimissionState() {
		if (hasPermission(Manifest.permission.CAMERA)) {
			mGoPhoto.setText(getString(R.string.dl_primission_on_hint));
		}
		if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
			mGoRecord.setText(getString(R.string.dl_primission_on_hint));
		}
		if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
			mGoState.setText(getString(R.string.dl_primission_on_hint));
		}
		if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			mGoWrite.setText(getString(R.string.dl_primission_on_hint));
		}
		if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
			mGoNofic.setText(getString(R.string.dl_primission_on_hint));
		} else {
			mGoNofic.setText(getString(R.string.dl_private_go_setting));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setPrimissionState();
	}

	public boolean hasPermission(String... perms) {
		// Returns true only if every permission passed in is granted.
		return EasyPermissions.hasPermissions(this, perms);
	}

	/**
	 * Launches this screen from any activity; it takes no extras.
	 */
	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, PrivateSettingActivity.class);
		activity.startActivity(intent);
	}
}
