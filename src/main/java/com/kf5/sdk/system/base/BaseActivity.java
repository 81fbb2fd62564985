/*
 * Base screen for the SDK that, in onCreate, plays an enter animation, inflates the subclass
 * layout, wires a title bar from a subclass-supplied TitleBarProperty and then calls init. It
 * drives a loading indicator through a lazily made LoadingHandler. It also runs runtime permission
 * requests: handlePermissionAction asks only for missing permissions, and the result either
 * reaches onActivityResult as success or opens a dialog pointing to the app's system settings.
 * Subclasses supply getLayoutId and getTitleBarProperty and may override init and onClick.
 */
package com.kf5.sdk.system.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.system.entity.TitleBarProperty;
import com.kf5.sdk.system.permission.EasyPermissions;
import com.kf5.sdk.system.swipeback.BaseSwipeBackActivity;
import com.kf5.sdk.system.utils.ClickUtils;
import com.kf5.sdk.system.utils.LoadingHandler;
import com.kf5.sdk.system.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面基类
 */

public abstract class BaseActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    /**
     * Passed as the show-message flag when BaseMVPActivity calls showProgress.
     */
    protected boolean showLoading;


    /**
     * Set to this in onCreate and null before that, so helpers that use it must not run earlier.
     */
    protected Activity activity;
    private LoadingHandler loadingHandler;
    private TitleBarProperty titleBarProperty;

    /**
     * Request codes for requestPermissions and startActivityForResult; REQUEST_APP_SETTINGS is the
     * one code for which cancelling the settings dialog also closes the screen.
     */
    public static final int REQUEST_APP_SETTINGS = 16;
    public static final int REQUEST_CAMERA = 17;
    public static final int REQUEST_STORAGE = 18;
    public static final int REQUEST_LOCATION = 19;

    /**
     * Values for the action argument of handlePermissionAction; any other value does nothing.
     */
    public static final int ACTION_REQUEST_PERMISSIONS = 0; // 需要申请权限
    public static final int ACTION_SHOW_RATIONALE = 1;  // 显示提示dialog
    public static final int ACTION_FINISH = 2;          // 结束Activity

    public static final int RESULT_SUCCESS = Activity.RESULT_OK;

    public static final int STATE_NORMAL = 1;
    public static final int STATE_DONE = 2;


    protected TextView rightTextView;
    /**
     * The handler is built only when none exists, so the message, flag and dismiss listener of the
     * first call stay in effect until dismissProgress clears it; each call then posts message code
     * 1 to it.
     */
    protected void showProgress(boolean showmsg, String msg, LoadingHandler.OnLoadingDismissListener onLoadingDismiss){
        if (loadingHandler == null){
            loadingHandler = new LoadingHandler(activity, onLoadingDismiss, msg, showmsg);
        }
        Message newMsg = loadingHandler.obtainMessage(1);
        newMsg.sendToTarget();
    }

    protected void dismissProgress(){
        // Posts code 2 and drops the handler so the next showProgress builds a new one with its
        // own arguments; a call with no handler does nothing.
        if(loadingHandler != null) {
            Message newMsg = loadingHandler.obtainMessage(2);
            newMsg.sendToTarget();
            loadingHandler = null;
        }
    }

    protected void showToast(final String text){
        // Posted to the UI thread so this can be called from background callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(activity, text);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and is paired with the reverse animation in finish.
        overridePendingTransition(R.anim.kf5_activity_anim_in, R.anim.kf5_anim_stay);
        super.onCreate(savedInstanceState);
        activity = this;
        // Read before the layout is set so initTitleBar can use it. Title views are looked up only
        // after setContentView because findViewById needs the inflated layout, and init runs last
        // so subclasses find them ready.
        titleBarProperty = getTitleBarProperty();
        setContentView(getLayoutId());
        initTitleBar();
        init();
    }

    protected void setTitleText(String title){
        if (titleView != null && !TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
    }

    /**
     * Same as returning titleView: null until initTitleBar has run, or when the layout lacks the
     * title view.
     */
    protected TextView getTitleView(){
        if(titleView != null){
            return titleView;
        }
        return null;
    }

    protected void showTitleView(){
        if (titleView != null){
            titleView.setVisibility(View.VISIBLE);
        }
    }

    protected void init(){

    }

    /**
     * Filled by initTitleBar; stays null if the layout has no kf5_title view, which every title
     * helper checks for.
     */
    private TextView titleView;
    /**
     * Each view is optional, and a layout missing one just skips that step. The right text view
     * uses this activity as its listener, so a subclass handles its taps by overriding onClick.
     */
    protected void initTitleBar(){
        ImageView backImageView = (ImageView) findViewById(R.id.kf5_return_img);
        if (backImageView != null){
            backImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops rapid repeat taps so finish is not triggered twice.
                    if (ClickUtils.isFastClick(v)){
                        return;
                    }
                    finish();
                }
            });
        }
        rightTextView = (TextView) findViewById(R.id.kf5_right_text_view);
        titleView = (TextView) findViewById(R.id.kf5_title);

        if (titleBarProperty != null){
            if (titleView != null && !TextUtils.isEmpty(titleBarProperty.getTitleContent())){
                titleView.setText(titleBarProperty.getTitleContent());
            }

            if (rightTextView != null && titleBarProperty.isRightViewVisible()){
                if(rightTextView.getVisibility() != View.VISIBLE){
                    rightTextView.setVisibility(View.VISIBLE);
                }
                if (titleBarProperty.isRightViewClick()){
                    rightTextView.setOnClickListener(this);
                }
                if (!TextUtils.isEmpty(titleBarProperty.getRightViewContent())){
                    rightTextView.setText(titleBarProperty.getRightViewContent());
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // If any requested permission is still missing, the settings dialog is shown under the
        // same request code. Otherwise success is reported through onActivityResult with RESULT_OK
        // and an empty Intent, so subclasses handle granted results in one place.
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            handlePermissionAction(requestCode, ACTION_SHOW_RATIONALE, permissions);
        } else {
            onActivityResult(requestCode, BaseActivity.RESULT_SUCCESS, new Intent());
        }
    }

    public void handlePermissionAction(int requestCode, int action, String... permissions) {
        switch (action) {
            case ACTION_REQUEST_PERMISSIONS:
                // Only permissions not yet held are requested; with camera held and storage
                // missing, just storage is sent.
                List<String> permissionList = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    if (!EasyPermissions.hasPermissions(activity, permissions[i])) {
                        permissionList.add(permissions[i]);
                    }
                }
                ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), requestCode);
                break;
            case ACTION_SHOW_RATIONALE:
                showPermissionSettingsDialog(requestCode);
                break;
            case ACTION_FINISH:
                finish();
                break;
            default:
                break;
        }
    }

    private void showPermissionSettingsDialog(final int requestCode) {
        try {
            // getApplicationInfo can throw when the package is not found; the catch below then
            // prints it and no dialog appears.
            PackageManager pm = getPackageManager();
            String appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(getPackageName(), 0));
            new AlertDialog.Builder(activity)
                    .setMessage(getString(R.string.kf5_get_auth_hint, appName))
                    .setPositiveButton(getString(R.string.kf5_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            // Opens the app details screen with the same request code, so
                            // returning from settings lands in onActivityResult, where the
                            // subclass can check again.
                            startActivityForResult(intent, requestCode);
                        }
                    })
                    .setNegativeButton(getString(R.string.kf5_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only the settings request code closes the screen on cancel; other
                            // codes leave it open.
                            if (requestCode == REQUEST_APP_SETTINGS) {
                                finish();
                            }
                        }
                    })
                    .create()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this exit animation replaces the default one.
        overridePendingTransition(R.anim.kf5_anim_stay, R.anim.kf5_activity_anim_out);
    }

    /**
     * 检查是否拥有指定的所有权限
     */
    public boolean hasPermissions(String... perms) {
        // Uses the activity field, so it gives a meaningful answer only after onCreate.
        return EasyPermissions.hasPermissions(activity, perms);
    }

    @Override
    public void onClick(View v) {
    }

    protected abstract int getLayoutId();

    protected abstract TitleBarProperty getTitleBarProperty();
}
