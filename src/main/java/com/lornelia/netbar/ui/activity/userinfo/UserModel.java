/*
 * Backs the user-info screen: it fetches the account profile, logs out on the server and in the
 * cloud PC SDK, lets the user pick and crop an avatar from the gallery, and uploads it. Server
 * calls are signed the same way each time: the token and a 40-character nonce go into a map, and
 * an MD5 of the auth string built from that map is sent with them. chooseHead and upLoadImag work
 * as a pair: the TakePhoto result listener passed to chooseHead receives a TResult, which the
 * caller then hands to upLoadImag. The TakePhoto instance is created once and cached, and creating
 * it requires the context to be an Activity.
 */
package com.lornelia.netbar.ui.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.AccountManger;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.UpLoad;
import com.lornelia.netbar.bean.UserInfo;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.other.FileUtils;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;

public class UserModel {
    private Context context;
    private TakePhoto mTakePhoto;
    /**
     * Built once at class load from external storage, so ImgDir and DownloadDir are fixed strings
     * under the same netBar root.
     */
    private static final String RootDir = Environment.getExternalStorageDirectory() + File.separator + "netBar" + File.separator;
    public static final String ImgDir = RootDir + "img" + File.separator;
    public static final String DownloadDir = RootDir + "download" + File.separator;

    public UserModel(Context context) {
        this.context = context;
    }

    public void getUserInfo(BaseCallBack.UserInfoCallBack callBack) {
        AccountManger.getManger(context).getAccountInfo(context, false, new BaseCallBack.OnUserInfoListener() {
            @Override
            public void onResult(boolean success, UserInfo userbean) {
                // On failure or a null user the callback is never invoked, so the caller gets no
                // signal at all.
                if (success && userbean != null) {
                    callBack.onResult(userbean);
                }
            }
        });
    }

    public void logOut() {
        LoadingViewUtil.generate(context).show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_user_token", (String) SPUtils.get(DLApplication.getAppContext(), "user_token", ""));
        params.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        // The auth is computed only after token and nonce are in the map, so it signs both; it is
        // added last so it is not part of its own input.
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        DLRequestManger.Api(context).loginOut(params, new ResponseCallback<com.lornelia.netbar.base.BaseResponse>() {
            @Override
            public void onFail(String msg, int code) {
                LoadingViewUtil.generate(context).dismiss();
                // Local account data is cleared even when the server call fails, so the user ends
                // up logged out locally either way.
                AccountManger.getManger(context).clearUserInfo();
                UserModel.this.toast(msg);
            }

            @Override
            public void onSuccess(com.lornelia.netbar.base.BaseResponse bean) {
                // On server success the loading view stays up until the SDK logout reports back,
                // and is dismissed in that callback.
                DLPcProviderApi.getInstance()
                        .setShowLoading(false)
                        .loginOut(context,
                                new DLPcCallBack.SimpleCallback() {
                                    @Override
                                    public void onResult(boolean isSuccess, String msg) {
                                        Log.d("lmmlogout", isSuccess ? "SDK注销成功" : "SDK注销失败" + msg);
                                        LoadingViewUtil.generate(context).dismiss();
                                    }
                                });

                // This runs right after the SDK logout is started and does not wait for its
                // result.
                AccountManger.getManger(context).clearUserInfo();

            }
        });
    }

    public void chooseHead(InvokeListener permissionListener, TakePhoto.TakeResultListener invokeListener) {
        // A fixed file name, so each pick overwrites the previous cropped avatar.
        String imgPathName = getImgDir() + "userimg.jpg";
        File file = new File(imgPathName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imgUrl = Uri.fromFile(file);

        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        builder.setWithOwnGallery(true);
        // The compressed image is limited to 100 * 1024 = 102400 bytes and 500 pixels, and the raw
        // file is kept.
        CompressConfig build = new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(500).enableReserveRaw(true).create();
        TakePhoto takePhoto = getTakePhoto(permissionListener, invokeListener);
        // The options set here are replaced by the call two lines below, so it is the builder's
        // options (image correction and own gallery) that apply.
        takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder().setWithOwnGallery(false).create());
        takePhoto.onEnableCompress(build, true);
        takePhoto.setTakePhotoOptions(builder.create());
        // The cropped result is written to imgUrl, and the outcome goes to the result listener
        // given when the instance was created.
        takePhoto.onPickFromGalleryWithCrop(imgUrl, getCropOptions());

    }

    public String getImgDir() {
        // The directory is created on every call, so the returned path exists before it is used.
        FileUtils.createDir(ImgDir);
        return ImgDir;
    }

    public void upLoadImag(TResult result, ImageView iv_userimg) {
        if (result == null) {
            return;
        }

        // images may be null, so the path is read only when an image is present; the check below
        // then returns.
        TImage images = result.getImage();
        String path = images == null ? null : images.getOriginalPath();

        //数据校验
        if (images == null || TextUtils.isEmpty(path)) {
            toast(context.getString(R.string.choose_img_err));
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            toast(context.getString(R.string.choose_img_err));
            Log.e("TAG", "File Not exist");
            return;
        }
        // The multipart body carries its own signature fields, so the upload needs no separate
        // parameter map.
        MultipartBody body = uploadUserImg(file);

        DLRequestManger.Api(context).upLoadAvatar(body, new ResponseCallback<UpLoad>() {
            @Override
            public void onSuccess(UpLoad bean) {

                if (bean != null) {
                    UserModel.this.toast(bean.getMessage());
                    // The preview shows the avatar URL returned by the server, not the local file.
                    GlideUtils.loadUrl(UserModel.this.context, bean.getData().getUseravatar(), iv_userimg);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                UserModel.this.toast(msg);
            }
        });

    }


    public TakePhoto getTakePhoto(InvokeListener permissionListener, TakePhoto.TakeResultListener invokeListener) {
        if (mTakePhoto == null) {
            // Created only once: listeners passed on later calls are ignored, and the context must
            // be an Activity or the cast throws.
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(permissionListener).bind(new TakePhotoImpl((Activity) context, invokeListener));
        }
        return mTakePhoto;
    }

    private CropOptions getCropOptions() {
        int width = 800;
        int height = 800;
        CropOptions.Builder builder = new CropOptions.Builder();
        // The crop runs in the library's own cropper and outputs an 800 x 800 image.
        builder.setWithOwnCrop(true).setOutputX(width).setOutputY(height);
        return builder.create();

    }

    /**
     * 上传头像图片
     */
    public static MultipartBody uploadUserImg(File file) {
        // The map is used only to compute the auth; the same token and nonce values are also sent
        // as form fields, and signing uses getAuthNoChannel rather than the getAuth used at
        // logout.
        Map<String, String> params = new HashMap<>();
        String userToken = (String) SPUtils.get(DLApplication.getAppContext(), "user_token", "");
        String nonce = RandomUtils.getRandomOfLetterAndNumber(40);
        params.put("access_user_token", userToken);
        params.put(("nonce"), nonce);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("access_user_token", userToken)
                .addFormDataPart("nonce", nonce)
                .addFormDataPart("auth", EncryptUtil.MD5(AuthUtil.getAuthNoChannel(params)))
                .addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        return body;
    }

    public void toast(String msg) {
        DLToast.getInsance(context).toast(msg);
    }
}
