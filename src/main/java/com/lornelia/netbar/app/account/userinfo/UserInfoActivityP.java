/*
 * Acts as presenter for the personal-info screen. It loads user data through UserInfoApi into the
 * view, asks for confirmation before logout, opens the nickname, phone and password edit screens,
 * sets up a cropped and compressed gallery pick, and uploads the picked image. A single HintDialog
 * serves both logout and password prompts, so each call installs its own listener before showing
 * it. onCreate must run before any action because it creates the dialog and the API object.
 * Several methods cast the view to UserInfoActivity or Activity, so the attached view must be that
 * activity.
 */
package com.lornelia.netbar.app.account.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.OnUserInfoListener;
import com.lornelia.netbar.app.account.nickname.ModificationNickNameActivity;
import com.lornelia.netbar.app.account.password.modification.ModificationPswActivity;
import com.lornelia.netbar.app.account.phonenum.modification.ModificationPhoneActivity;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.data.account.UserInfoApi;
import com.lornelia.netbar.entities.UpLoad;
import com.lornelia.netbar.entities.UserInfo;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.Request.ApiRequest;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.widget.HintDialog;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;

public class UserInfoActivityP extends BasePresenter<UserInfoContract.View> implements UserInfoContract.Presenter {
    private UserInfoApi mUserInfoApi;
    private HintDialog mHintDialog;

    @Override
    protected void onCreate() {
        super.onCreate();
        // Created with the view's context, so the view must be attached when the presenter's
        // onCreate runs.
        mHintDialog=new HintDialog(getView().getContext());
        mUserInfoApi=new UserInfoApi();
    }
        //获取用户信息
        @Override
        public void getUserInfo() {
                mUserInfoApi.doGetUserInfo(getView().getContext(), new OnUserInfoListener() {
                    @Override
                    public void onResult(boolean state, UserInfo userInfo) {
                        // Failed fetches and null data are ignored; the attached check covers a
                        // reply that comes back after the screen has closed.
                        if(state){
                            if(userInfo!=null&&isViewAttached()){
                                getView().setUserInfo(userInfo);
                            }
                        }
                    }
                });

        }

    // 登出
        @Override
        public void loginOut() {
                // Only button code 2 starts the logout request; any other button just closes the
                // dialog.
                mHintDialog.setBtnName(getString(R.string.click_wrong),getString(R.string.exit_login));
                mHintDialog.setHint(getString(R.string.exit_hint));
                mHintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                        @Override
                        public void onHintBtnClicked(int which) {
                                if(which== 2){
                                        mUserInfoApi.doLoginout(getView().getContext());
                                }
                        }
                });
                mHintDialog.show();
        }
        //更换头像
        @Override
        public void changeHead(TakePhoto mTakePhoto) {

                // The same file name is used on every call, so each pick writes to one fixed
                // temporary path.
                String tempImg = DLApplication.getImgDir() + "userimg.jpg";

                // 定义图片要存放的位置和名称
                File file = new File(tempImg);
                // Creates the image directory if it is missing; the result of mkdirs is not
                // checked.
                if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                }

                Uri imageUri = Uri.fromFile(file);

                // 选图配置
                TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder().setCorrectImage(true);
                builder.setWithOwnGallery( true);

                //配置压缩参数
                CompressConfig config = new CompressConfig.Builder().setMaxSize(102400).setMaxPixel(500)
                        .enableReserveRaw(true)
                        .create();
                //设置压缩
                mTakePhoto = ((UserInfoActivity)getView()).getTakePhoto();
                // Order matters: options with own gallery off are set first, then compression is
                // enabled with the config above (max size 102400, max pixel 500, raw kept), then
                // the builder's options (own gallery on, image correction on) replace the first
                // ones.
                mTakePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder().setWithOwnGallery(false).create());
                mTakePhoto.onEnableCompress(config, true);
                mTakePhoto.setTakePhotoOptions(builder.create());
                // Opens the gallery, crops to 800 by 800 through getCropOptions, and writes to
                // imageUri; the result comes back to the activity's takeSuccess.
                mTakePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
        }

        //修改昵称
        @Override
        public void changeNickName(String nickName) {
                // A null or empty nickname opens no edit screen.
                if( null == nickName|| "".equals(nickName))return;
                Bundle bundle=new Bundle();
                bundle.putString(ModificationNickNameActivity.NickName_Key,nickName);
                ((UserInfoActivity)getView()).startActivity(ModificationNickNameActivity.class,bundle);
        }

        //修改手机号
        @Override
        public void modificationPhone(String phoneNum) {
                // The phone number is passed on unchecked, even if it is null.
                Bundle bundle=new Bundle();
                bundle.putString(ModificationPhoneActivity.PHONENUM_KEY, phoneNum);
                getView().startActivity(ModificationPhoneActivity.class, bundle);
        }

        @Override
        public void modificationPassword(String phoneNum) {
                // Only a string of exactly 11 characters counts as a phone number: "12345678901"
                // opens the password screen, while null or "" shows the hint dialog.
                if(phoneNum!=null&&phoneNum.length()==11){
                        ModificationPswActivity.startActivity((Activity)getView().getContext(),getString(R.string.fixPsw),phoneNum);
                }else{
                        // Only the hint text is reset here, so the button names from any earlier
                        // loginOut call stay on the shared dialog.
                        mHintDialog.setHint(getString(R.string.find_my_psw));
                        mHintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                                @Override
                                public void onHintBtnClicked(int which) {
                                        if(which==2){
                                                // Opens the phone screen with no bundle, unlike
                                                // modificationPhone.
                                                getView().getContext().startActivity(new Intent(getView().getContext(),ModificationPhoneActivity.class));
                                        }
                                }
                        });
                        mHintDialog.show();
                }

        }


        @Override
        public void upLoadImag(TResult result){
                TImage image = result.getImage();
                // Guards against both a missing image and an empty path before a File is built.
                String imgPath = image != null ? image.getOriginalPath() : null;
                if(null == image||TextUtils.isEmpty(imgPath)){
                        getView().showToast(getString(R.string.choose_img_err));
                        return ;
                }
                File file = new File(imgPath) ;
                // The file can be gone between the pick and the upload, so its existence is
                // checked again.
                if(!file.exists()){
                        getView().showToast(getString(R.string.choose_img_err));
                        Log.e("TAG","File Not exist");
                        return ;
                }
                ApiRequest request = DLHttpUtils.Api();
                DLHttpUtils.Api();
                // ApiRequest.uploadUserImg wraps the file into the upload body.
                request.upLoadAvatar(ApiRequest.uploadUserImg(file), new DataCallback<BaseResponse<UpLoad>>() {
                        @Override
                        public void onSuccess(BaseResponse<UpLoad> httpResult) {
                                // On success it closes the activity, whose onDestroy then posts
                                // the refresh event for the home screen.
                                if(isViewAttached()){
                                        getView().showToast(httpResult.getMessage());
                                        if(getView() instanceof Activity){
                                                ((Activity)getView()).finish();
                                        }

                                }
                        }

                        @Override
                        public void onFail(ApiException e) {
                                if(isViewAttached()){
                                        getView().showToast(e.getMessage());
                                }
                        }
                });
        }


        @Override
        public void refreshData() {
                // A refresh is simply a full refetch of the user info.
                getUserInfo();
        }

        private CropOptions getCropOptions(){
                CropOptions.Builder builder = new CropOptions.Builder();
                builder.setWithOwnCrop(true);
                // Square 800 by 800 output, using the library's own crop screen.
                return builder.setOutputX(  800).setOutputY( 800).create();
        }
}
