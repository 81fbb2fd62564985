/*
 * Shows the user's personal details as a list whose rows come from a string array, and passes row
 * taps and the exit button to the presenter. The presenter refetches the user data on every resume
 * and pushes it back through setUserInfo. Photo picking goes through a TakePhoto object that is
 * built on first use and wrapped by a permission proxy. The activity forwards its create,
 * save-state, activity-result and permission-result callbacks to that object, and a successful
 * pick is sent to the presenter for upload. On destroy it posts a sticky refresh event if the home
 * screen is still alive.
 */
package com.lornelia.netbar.app.account.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindArray;
import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.activity.BaseActivity;
import com.lornelia.netbar.entities.MessageEvent;
import com.lornelia.netbar.entities.UserInfo;
import com.lornelia.netbar.presenter.Adapter.UserInfoAdapter;
import com.lornelia.netbar.utils.ActivityManger;
import com.lornelia.netbar.utils.FastClickUtil;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import java.util.Arrays;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity<UserInfoActivityP> implements View.OnClickListener ,BaseQuickAdapter.OnItemClickListener, UserInfoContract.View, TakePhoto.TakeResultListener, InvokeListener, CancelAdapt {

        /**
         * Filled by UserInfoActivity_ViewBinding before use; unbind sets it back to null.
         */
        @BindView(R.id.mRecyclerView)
        RecyclerView mRecyclerView;

        @BindView(R.id.aboutusAct_exitBtn)
        Button          aboutusActExitBtn;

        /**
         * Row positions in onItemClick follow the order of this array, so reordering the resource
         * changes which action each row runs.
         */
        @BindArray(R.array.userinfo_list)
        String[] mUserInfoList;

        private UserInfoAdapter userInfoAdapter;
        /**
         * Null until the first successful fetch; while null, the nickname, phone and password rows
         * do nothing.
         */
        private UserInfo userInfo;

        protected void onCreate(@Nullable Bundle savedInstanceState) {
                // Builds the TakePhoto proxy and hands it the saved bundle before super.onCreate,
                // so a pick that was under way when the activity was recreated can continue.
                getTakePhoto().onCreate(savedInstanceState);
                super.onCreate(savedInstanceState);

        }

        @Override
        protected int getLayoutId() {
                return R.layout.activity_userinfo;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                // invokeParam was stored by invoke when the check returned WAIT;
                // handlePermissionsResult uses it to continue or drop the pending photo call.
                PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
                PermissionManager.handlePermissionsResult(UserInfoActivity.this, type, invokeParam, this);
        }


        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                try {
                        // Sends gallery and crop results back into TakePhoto, which then calls
                        // takeSuccess, takeFail or takeCancel; any exception it throws is caught
                        // and dropped here.
                        getTakePhoto().onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {

                }

        }

        protected void onSaveInstanceState(Bundle outState) {
                getTakePhoto().onSaveInstanceState(outState);
                super.onSaveInstanceState(outState);
        }

        protected void initView() {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                // One row per array entry; the rows show values only after setUserInfo passes data
                // to the adapter.
                userInfoAdapter = new UserInfoAdapter(this, Arrays.asList(mUserInfoList));
                userInfoAdapter.setOnItemClickListener(this);
                mRecyclerView.setAdapter(userInfoAdapter);

                aboutusActExitBtn.setOnClickListener(this);
        }

        private TakePhoto mTakePhoto;
        private InvokeParam invokeParam;

        /**
         * Lazy singleton per activity; the proxy runs each TakePhoto call through this activity's
         * invoke first, so a permission check comes before the call.
         */
        public TakePhoto getTakePhoto() {
                if(mTakePhoto==null){
                        mTakePhoto=(TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this,this));
                }
                return mTakePhoto;
        }


        @Override
        protected void onResume() {
                super.onResume();
                // Refetching on each resume makes edits made in the nickname, phone or password
                // screens show up on return.
                mPresenter.refreshData();
        }

        @Override
        public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {

                // invokeParam is kept only for the WAIT result, because only then does
                // onRequestPermissionsResult need to resume the call.
                PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
                if (PermissionManager.TPermissionType.WAIT.equals(type)) {
                        this.invokeParam = invokeParam;
                }
                return type;
        }

        //Presenter 回调
        @Override
        public void setUserInfo(UserInfo userInfo) {
                this.userInfo = userInfo;
                // The copy kept here feeds the row handlers, and the adapter copy drives what is
                // shown.
                userInfoAdapter.setUserInfo(userInfo);
        }


        @Override
        public void onClick(View v) {
                if(v.getId()== R.id.aboutusAct_exitBtn){
                        // Taps that FastClickUtil judges too quick are ignored, so the logout
                        // dialog is not set up and shown twice.
                        if (FastClickUtil.isFastClick()) {
                                return;
                        }
                        mPresenter.loginOut();
                }
        }



        @Override
        public void takeSuccess(TResult result) {
                // The presenter checks that the picked file exists before uploading it.
                mPresenter.upLoadImag(result);
        }

        @Override
        public void takeFail(TResult result, String msg) {
                showToast(getString(R.string.getPhoto_fail_hint));
        }

        @Override
        public void takeCancel() {

        }
        // 刷新Fragment 数据
        @Override
        protected void onDestroy() {
                // HomeActivity is looked up by name in ActivityManger; the event is sticky, so a
                // subscriber that registers later still receives it.
                Activity activity = ActivityManger.getManger().get("HomeActivity");
                if (activity != null && !activity.isFinishing()) {
                        EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.Mine_Refresh, null));
                }
                super.onDestroy();
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions 0 to 3 match the first four entries of mUserInfoList; any other
                // position does nothing.
                switch (position){
                        //修改头像
                        case 0:
                                // Passes the field as it stands, which may still be null; the
                                // presenter replaces it with getTakePhoto() before using it.
                                mPresenter.changeHead(mTakePhoto);
                                break;
                                //修改昵称
                        case 1:
                                if(userInfo!=null){
                                        mPresenter.changeNickName(userInfo.getNickname());
                                }
                                break;
                                //修改手机号
                        case 2:
                                if(userInfo!=null){
                                        mPresenter.modificationPhone(userInfo.getMobile());
                                }
                                break;
                                // 修改密码
                        case 3:
                                if(userInfo!=null){
                                        mPresenter.modificationPassword(userInfo.getMobile());
                                }
                                break;
                }

        }
}
