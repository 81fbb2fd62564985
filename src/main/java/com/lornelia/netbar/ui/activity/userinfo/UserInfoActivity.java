/*
 * Shows the signed-in user's profile screen. UserPresent loads the user info, and onResult fills
 * in the nickname, a masked phone number and the avatar. onClickEvent sends each tapped row to
 * another screen and tracks most taps with a position code. For the avatar, chooseHead starts the
 * TakePhoto flow. Its activity results go back to TakePhoto in onActivityResult, takeSuccess
 * uploads the picked image, and invoke together with onRequestPermissionsResult resumes a photo
 * call that was waiting on a permission. onResume refreshes the data and the overlay-permission
 * label on every return. Touch events go to the swipe-back helper first when it exists.
 */
package com.lornelia.netbar.ui.activity.userinfo;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtaren.ObtarenAgent;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.bean.QQState;
import com.lornelia.netbar.bean.UserInfo;
import com.lornelia.netbar.ui.activity.agreement.AgreementPrivicyActivity;
import com.lornelia.netbar.ui.activity.cancellation.CancelAccountActivity;
import com.lornelia.netbar.ui.activity.headview.HeadViewActivity;
import com.lornelia.netbar.ui.activity.privatesetting.PrivateSettingActivity;
import com.lornelia.netbar.ui.activity.updatenick.UpdateNickActivity;
import com.lornelia.netbar.ui.activity.updatenick.UpdateNickPresent;
import com.lornelia.netbar.ui.activity.updatephone.UpdatePhoneActivity;
import com.lornelia.netbar.ui.activity.updatepwd.ChangePwdActivity;
import com.lornelia.netbar.ui.activity.userbind.BindAccountActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.utils.other.log.DLog;
import com.lornelia.netbar.utils.permission.PermissionUtils;
import com.lornelia.netbar.utils.swipback.SwipeBackHelper;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.floatball.FloatMananer;
import com.lornelia.netbar.widget.floatball.FloatQueueMananer;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;

/**
*  用户信息页面 个人中心
*/

public class UserInfoActivity extends BaseActivity implements BaseCallBack.UserInfoCallBack, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * These fields are written directly by UserInfoActivity_ViewBinding when ButterKnife.bind
     * runs, so they must not be private or renamed without updating that class.
     */
    @BindView(R.id.tv_user_name)
    TextView mUsername;
    @BindView(R.id.tv_user_phone)
    TextView mPhone;
    @BindView(R.id.tv_float_state)
    TextView mTvFloatState;
    @BindView(R.id.userinfoAct_item_img)
    RoundedImageView mHead;
    @BindView(R.id.exitBtn)
    Button mExit;
    @BindView(R.id.mine_head)
    LinearLayout mLayoutHead;
    @BindView(R.id.mine_nicheng)
    LinearLayout mLayoutNiCheng;
    @BindView(R.id.mine_phone)
    LinearLayout mLayoutPhone;
    @BindView(R.id.mine_update_pwd)
    LinearLayout mLayoutPwd;
    @BindView(R.id.mine_user_cancel)
    LinearLayout mLayoutCannelUser;
    @BindView(R.id.mine_teenage_mode)
    LinearLayout mLayoutTeenageMode;
    @BindView(R.id.mine_userauth_mode)
    LinearLayout mLayoutUserAuthMode;
    @BindView(R.id.mine_private_setting)
    LinearLayout mLayoutPrivateSetting;
    @BindView(R.id.mine_bind_mode)
    LinearLayout mLayoutBindMode;
    @BindView(R.id.mine_float)
    LinearLayout mLayoutFloat;
    @BindView(R.id.tv_user_auth_state)
    TextView tv_user_auth_state;

    @BindView(R.id.title_bar)
    DLTitleBar titleBar;

    /**
     * Created in initView. onResume, onActivityResult and onDestroy use it without a null check,
     * so initView must have run before them.
     */
    private UserPresent mPresent;
    /**
     * Request code passed to start6FloatPermission. onActivityResult matches it to recheck the
     * overlay permission.
     */
    private static final int CHECKPRESSMISSON_CODE = 1;

    /**
     * Stays null below KitKat, and both touch handlers then skip swipe-back.
     */
    private SwipeBackHelper mSwipeBackHelper;
    /**
     * Starts empty, so tapping the avatar before the user info arrives passes "" to
     * HeadViewActivity. onResult overwrites it with the server value.
     */
    private String headUrl="";
    /**
     * Holds the raw, unmasked number. It is null until the first onResult and is forwarded to the
     * phone and password screens.
     */
    private String mPhoneNum;
    /**
     * Saved only when a TakePhoto permission check returns WAIT, so that
     * onRequestPermissionsResult can resume that call.
     */
    private InvokeParam invokeParam;

    @Override
    public int initLayout() {
        return R.layout.activity_user_info;

    }

    @Override
    public void initView() {
        // Must run before any bound view below is touched.
        ButterKnife.bind(this);
        mPresent = new UserPresent(this, this);
        // These are the views whose taps are handled in onClickEvent. A new row needs both an
        // entry here and a case there.
        bindClickEvent(mExit, mLayoutHead, mLayoutNiCheng, mLayoutPhone, mLayoutPwd, mLayoutCannelUser,
                mLayoutPrivateSetting, mLayoutTeenageMode, mLayoutUserAuthMode, mLayoutBindMode, mHead, mLayoutFloat);
        // The stored flag defaults to "1" when absent, which shows the certification prompt. Any
        // other value shows the certified text.
        if("1".equals(SPUtils.get(this, "user_auth_state", "1"))){
            tv_user_auth_state.setText(getString(R.string.dl_user_certification));
        }else{
            tv_user_auth_state.setText(getString(R.string.dl_user_certification_ok));
        }
        // When offline, only a toast is shown and the fetch is skipped. onResume still calls
        // getUserInfo with no network check.
        if(!NetUtil.isNetAvailable(this)){
            mPresent.toast(getString(R.string.no_net));
            return;
        }
        mPresent.getUserInfo();
    }

    @Override
    public void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mSwipeBackHelper = new SwipeBackHelper(this);
        }

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            // Each tracked row sends the same event name with a different position code.
            case R.id.mine_head:
                Map<String, Object> map11 = new HashMap<>();
                map11.put("mine_personalcenter_position", "1");
                ObtarenAgent.track(this, "tab_mine_personalcenter", map11);
                if(!NetUtil.isNetAvailable(this)){
                    mPresent.toast(getString(R.string.no_net));
                    return;
                }
                // If storage reading is not granted and the stored flag is "0" (its default), an
                // explanation dialog is shown before the picker. Otherwise the picker starts at
                // once.
                if(PermissionUtils.lacksPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
                    if("0".equals(SPUtils.get(this, "premission_change_head","0"))){
                        AgreementPrivicyActivity activity = new AgreementPrivicyActivity(this);
                        activity.setAgreeClickListener(new AgreementPrivicyActivity.OnAgreeClickListener() {
                            @Override
                            public void onAgreeClick(int type) {
                                if(type == AgreementPrivicyActivity.CANCEL){
                                    SPUtils.put(UserInfoActivity.this, "premission_change_head","0");
                                }else{
                                    SPUtils.put(UserInfoActivity.this, "premission_change_head","0");
                                    // The method reference lets invoke act as the InvokeListener,
                                    // so a permission the picker must request is parked in
                                    // invokeParam.
                                    mPresent.chooseHead(UserInfoActivity.this::invoke, UserInfoActivity.this);
                                }
                            }
                        });
                        activity.show();
                        activity.setTv_title(getString(R.string.hint_photo_title));
                        activity.setTv_content(getString(R.string.hint_photo));
                    }else{
                        mPresent.chooseHead(this, this);
                    }
                }else{
                    mPresent.chooseHead(this, this);
                }

                break;
            case R.id.mine_nicheng:
                Map<String, Object> map12 = new HashMap<>();
                map12.put("mine_personalcenter_position", "2");
                ObtarenAgent.track(this, "tab_mine_personalcenter", map12);
                if(!NetUtil.isNetAvailable(this)){
                    mPresent.toast(getString(R.string.no_net));
                    return;
                }
                // The nickname text is compared with "..." to tell whether onResult has filled it
                // yet. Until then, editing is refused with a loading toast.
                if("...".equals(mUsername.getText().toString())){
                    mPresent.toast(getString(R.string.loading_userinfo));
                    return;
                }
                Intent upNickActivity = new Intent(this, UpdateNickActivity.class);
                upNickActivity.putExtra(UpdateNickPresent.NickName_Key, mUsername.getText().toString());
                startActivity(upNickActivity);
                break;

            case R.id.mine_phone:
                Map<String, Object> map13 = new HashMap<>();
                map13.put("mine_personalcenter_position", "3");
                ObtarenAgent.track(this, "tab_mine_personalcenter", map13);
                if(!NetUtil.isNetAvailable(this)){
                    mPresent.toast(getString(R.string.no_net));
                    return;
                }
                // The phone row checks the nickname text as well, because onResult sets the
                // nickname and mPhoneNum together.
                if("...".equals(mUsername.getText().toString())){
                    mPresent.toast(getString(R.string.loading_userinfo));
                    return;
                }
                Intent upPhoneActivity = new Intent(this, UpdatePhoneActivity.class);
                upPhoneActivity.putExtra(UpdatePhoneActivity.PHONENUM_KEY, mPhoneNum);
                startActivity(upPhoneActivity);
                break;

            case R.id.mine_update_pwd:
                Map<String, Object> map14 = new HashMap<>();
                map14.put("mine_personalcenter_position", "4");
                ObtarenAgent.track(this, "tab_mine_personalcenter", map14);
                if(!NetUtil.isNetAvailable(this)){
                    mPresent.toast(getString(R.string.no_net));
                    return;
                }
                Intent changePwdActivity = new Intent(this, ChangePwdActivity.class);
                // There is no loaded check on this row, so mPhoneNum is still null here if
                // onResult has not run yet.
                changePwdActivity.putExtra("PhoneNumKey",mPhoneNum);
                startActivity(changePwdActivity);
                break;
            case R.id.mine_user_cancel:
                // Account cancellation opens without a network check, and its event is tracked
                // after the launch.
                CancelAccountActivity.startActivity(UserInfoActivity.this, "");
                Map<String, Object> map15 = new HashMap<>();
                map15.put("mine_personalcenter_position", "5");
                ObtarenAgent.track(this, "tab_mine_personalcenter", map15);
                break;
            case R.id.exitBtn:
                // Repeated taps within FastClickUtil's window are dropped, so logout runs once per
                // burst.
                if(FastClickUtil.isFastClick()){
                    return;
                }
                ObtarenAgent.track(this, "app_logout");
                mPresent.loginOut();
                break;

            case R.id.mine_userauth_mode:
                // The position codes sent from this screen are 1 to 5, 7, 8, 9 and 11. The float
                // and avatar-image rows send no event.
                WebViewActivity.startActivity(UserInfoActivity.this, getString(R.string.user_auth),Constant.Url.USERAUTH_URL,false);
                Map<String, Object> map1 = new HashMap<>();
                map1.put("mine_personalcenter_position", "7");
                ObtarenAgent.track(this, "tab_mine_personalcenter", map1);
                break;
            case R.id.mine_teenage_mode:
                WebViewActivity.startActivity(UserInfoActivity.this, getString(R.string.teenag_mode), Constant.Url.TEENAGER_URL, false);
                Map<String, Object> map = new HashMap<>();
                map.put("mine_personalcenter_position", "9");
                ObtarenAgent.track(this, "tab_mine_personalcenter", map);
                break;
            case R.id.mine_private_setting:
                PrivateSettingActivity.startActivity(this);
                Map<String, Object> map6 = new HashMap<>();
                map6.put("mine_personalcenter_position", "8");
                ObtarenAgent.track(this, "tab_mine_personalcenter", map6);
                break;
            case R.id.mine_bind_mode:
                startActivity(new Intent(UserInfoActivity.this, BindAccountActivity.class));
                Map<String, Object> map7 = new HashMap<>();
                map7.put("mine_personalcenter_position", "11");
                ObtarenAgent.track(this, "tab_mine_personalcenter", map7);
                break;
            case R.id.mine_float:
                // From Android M the overlay permission is granted in a settings screen opened for
                // a result, and onActivityResult handles the return. Older versions take the
                // start4FloatPermission path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mPresent.start6FloatPermission(CHECKPRESSMISSON_CODE);
                } else {
                    mPresent.start4FloatPermission();
                }
                break;
            case R.id.userinfoAct_item_img:
                // headUrl is "" here until onResult has set it.
                HeadViewActivity.startActivity(UserInfoActivity.this,headUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(Object obj) {
        // A null result is ignored. Any non-null object is cast to UserInfo.
        if(obj!=null){
            UserInfo userInfo = (UserInfo) obj;
            mUsername.setText(userInfo.getData().getNickname());
            String mobile = userInfo.getData().getMobile();
            mPhoneNum=mobile;
            // Only an 11-character number is masked. For example, "13812345678" keeps
            // substring(0,3) "138", adds "*****" and keeps substring(8) "678", giving
            // "138*****678". Other lengths leave the old text unchanged.
            if (mobile != null && !"".equals(mobile) && mobile.length() == 11) {
                String ResPhone = new StringBuilder(mobile.substring(0, 3)).append("*****").append(mobile.substring(8)).toString();
                mPhone.setText(ResPhone);
            }

            headUrl = userInfo.getData().getUseravatar();
            // An empty or null avatar URL keeps the current image instead of clearing it.
            if(!TextUtils.isEmpty(headUrl)){
                GlideUtils.loadUrl(this, headUrl, mHead);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in the edit screens show up when the user comes
        // back.
        mPresent.getUserInfo();
        // Below M no runtime overlay permission is checked, so the enabled hint is always shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //具备权限
            if (com.blankj.utilcode.util.PermissionUtils.isGrantedDrawOverlays()) {
                mTvFloatState.setText(getString(R.string.go_onfloat_hint));
            } else {
                mTvFloatState.setText(getString(R.string.go_float_hint));
            }
        } else {
            mTvFloatState.setText(getString(R.string.go_onfloat_hint));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to TakePhoto first so that pick and crop results reach
        // takeSuccess or takeFail. Exceptions are only logged, so the overlay check below still
        // runs.
        try {
            TakePhoto takePhoto = mPresent.getTakePhoto(this, this);
            if(takePhoto==null){
                return;
            }
            takePhoto.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            DLog.d(e.toString());
        }
        // When the user returns from the overlay settings screen without granting permission, both
        // floating-window managers are torn down.
        if (requestCode == CHECKPRESSMISSON_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                if (FloatMananer.getInstance() != null) {
                    FloatMananer.getInstance().destory("Userinfo");
                }
                if (FloatQueueMananer.getInstance() != null) {
                    FloatQueueMananer.getInstance().destory();
                }
            }
        }
    }

    @Override
    public void onMessageCount(int count) {

    }

    @Override
    public void onQQState(QQState data) {

    }

    @Override
    public void onFail(String errMsg) {
        toast(errMsg);
    }

    public void toast(String msg) {
        DLToast.getInsance(this).toast(msg);
    }

    @Override
    public void takeSuccess(TResult image) {
        // The picked image and the avatar view are handed to the presenter, which does the upload.
        mPresent.upLoadImag(image, mHead);
    }

    @Override
    public void takeFail(TResult image, String msg) {
        toast(getString(R.string.getPhoto_fail_hint));
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is now pending. The parameter is kept so the call can be
        // resumed once the user answers.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this),invokeParam.getMethod());
        if(PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam=invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The outcome is mapped to a TakePhoto type, and handlePermissionsResult uses the saved
        // invokeParam to continue the waiting call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any dialog the presenter still holds when the screen is destroyed.
        mPresent.closeDialog();
    }

    //触摸事件交给滑动返回处理
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the helper consumes a gesture, this returns true, and the child views never receive
        // that event.
        if (mSwipeBackHelper != null) {
            if (mSwipeBackHelper.dispatchTouchEvent(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees the event, but its result is ignored and the default handling still
        // decides the return value.
        if (mSwipeBackHelper != null) {
            mSwipeBackHelper.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

}
