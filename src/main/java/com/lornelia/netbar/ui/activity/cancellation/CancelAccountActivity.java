/*
 * Shows the account logout (write-off) request screen and lets the user send the request or
 * withdraw it. initView asks the server for the account's state, and the reply decides two things:
 * whether a proof-image section is shown (isRecharge) and whether the "already applied" panel or
 * the form is shown (isWriteOff). On submit, the inputs are checked. If proof is needed, each
 * picked image is uploaded in its own multipart request, the returned URLs are collected, and once
 * every upload has succeeded an "apply" request carries the URLs joined by commas. Image picking
 * uses one lazily built TakePhoto proxy, and activity and permission results must be forwarded to
 * that same instance. Withdrawing sends a "revocation" request and resets the form.
 */
package com.lornelia.netbar.ui.activity.cancellation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.LogoutState;
import com.lornelia.netbar.bean.UploadFile;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.ui.activity.cancellation.adapter.SelectImgAdapter;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.other.FileUtils;
import com.lornelia.netbar.utils.other.log.DLog;
import com.lornelia.netbar.utils.permission.PermissionUtils;
import com.lornelia.netbar.utils.time.TimeCount;
import com.lornelia.netbar.widget.dialog.MessageDialog;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;

public class CancelAccountActivity extends BaseActivity implements View.OnLongClickListener,
        SelectImgAdapter.OnImgClickListener, TakePhoto.TakeResultListener, InvokeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.dl_titleBar)
    DLTitleBar mTitleBar;
    @BindView(R.id.btn_connect_kf)
    Button btn_connect_kf;
    @BindView(R.id.btn_cancel_logout)
    Button btn_cancel_logout;
    @BindView(R.id.ed_logout_phone)
    EditText ed_logout_phone;
    @BindView(R.id.ed_logout_code)
    EditText ed_logout_code;
    @BindView(R.id.rl_add_pic)
    LinearLayout ly_add_pic;
    @BindView(R.id.iv_add_pic)
    ImageView iv_add_pic;
    @BindView(R.id.ly_has_logout)
    LinearLayout ly_has_logout;
    @BindView(R.id.ly_logout_page)
    LinearLayout ly_logout_page;
    @BindView(R.id.recycle_view_img_selected)
    RecyclerView recycleViewImgSelected;
    @BindView(R.id.tv_send_code)
    TextView tv_send_code;
    @BindView(R.id.tv_hint)
    TextView mTvHint;

    private SelectImgAdapter selectImgAdapter;
    private TakePhoto mTakePhoto;

    /**
     * Built once when the class loads, from the external storage root. ImgDir below is where
     * chooseHead creates its image directory.
     */
    private static final String RootDir = Environment.getExternalStorageDirectory() + File.separator
            + "netBar" + File.separator;
    public static final String ImgDir = RootDir + "img" + File.separator;
    public static final String DownloadDir = RootDir + "download" + File.separator;
    public static String USER_AVATAR = "useravatar";
    private String avatar = "";
    /**
     * Comes from the server's isRecharge flag. When true, submitting needs at least one picked and
     * uploaded image, and the URLs go into the "image" parameter.
     */
    private boolean ifRecharge = false;
    /**
     * The last successful picker result. Null means nothing has been picked since start or since
     * release(); upLoad uses it to decide whether to upload at all.
     */
    private TResult result = null;
    /**
     * Counts the successful uploads in the current batch. It is compared against the batch size
     * and set back to 0 when the batch listener fires.
     */
    private int uploadSize = 0;
    /**
     * Image URLs returned by the upload endpoint. It is cleared before each batch, so a retry does
     * not add to the URLs of an earlier attempt.
     */
    private ArrayList<String> urlList = new ArrayList<>();
    /**
     * Local paths shown in the thumbnail list. takeSuccess replaces it and onImgDeleteClick
     * removes from it; upLoad reads files from here, not from the picker result.
     */
    private ArrayList<String> imgSelectedList = new ArrayList<>();
    /**
     * Mirrors the server's isWriteOff flag, and release() resets it.
     */
    private boolean logoutState = false;

    @Override
    public int initLayout() {
        return R.layout.activity_cancel_account;
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        avatar = getIntent().getStringExtra(USER_AVATAR);
        bindClickEvent(btn_connect_kf, btn_cancel_logout, iv_add_pic, tv_send_code);
        startLoading();
        // One span with horizontal orientation makes the selected thumbnails a single row that
        // scrolls sideways.
        recycleViewImgSelected.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));

        // Signing pattern used for every request here: put the parameters in, compute
        // AuthUtil.getAuth over them, then add its MD5 as "auth". Adding "auth" last keeps it out
        // of its own signature input.
        HashMap<String, String> map = new HashMap<>();
        map.put("access_user_token", (String) SPUtils.get(this, "user_token", ""));
        String auth = AuthUtil.getAuth(map);
        map.put("auth", EncryptUtil.MD5(auth));
        DLRequestManger.Api(this).checkWriteOff(map, new ResponseCallback<LogoutState>() {
            @Override
            public void onSuccess(LogoutState logoutState) {
                stopLoading();
                // Only the exact value 1 counts as requiring proof; any other value hides the
                // image section.
                ifRecharge = logoutState.getData().getIsRecharge() == 1;

                if (ifRecharge) {
                    ly_add_pic.setVisibility(View.VISIBLE);
                    // The adapter is only created when proof is required. Otherwise the image
                    // section stays hidden, so picking and deleting cannot be reached.
                    selectImgAdapter = new SelectImgAdapter(CancelAccountActivity.this);
                    recycleViewImgSelected.setAdapter(selectImgAdapter);
                } else {

                    ly_add_pic.setVisibility(View.GONE);

                }

                // 1 means a request already exists, so the applied panel replaces the form.
                if (logoutState.getData().getIsWriteOff() == 1) {
                    CancelAccountActivity.this.logoutState = true;
                    ly_has_logout.setVisibility(View.VISIBLE);
                    ly_logout_page.setVisibility(View.GONE);
                } else {
                    CancelAccountActivity.this.logoutState = false;
                    ly_logout_page.setVisibility(View.VISIBLE);
                    ly_has_logout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String error, int errorCode) {
                // On failure only the loading state is cleared; both panels keep the visibility
                // set in the layout.
                stopLoading();
                toastShort(error);
            }
        });


    }

    @Override
    public void onClickEvent(View v) {
        // Checks run in a fixed order: both fields non-empty, then the phone matches the stored
        // "user_phone_num", then a picked image when proof is required. The code itself is only
        // checked by the server.
        if (v.getId() == R.id.btn_connect_kf) {

            String phoneNum = ed_logout_phone.getText().toString();
            String phoneCode = ed_logout_code.getText().toString();

            if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(phoneCode)) {
                toastShort(getString(R.string.input_cant_empty));
                return;
            }

            // The untrimmed field text is compared, so a phone with surrounding spaces is rejected
            // here even though startLogoutSubmit trims it later.
            if (!phoneNum.equals(SPUtils.get(this, "user_phone_num", ""))) {
                toastShort("输入号码与当前用户绑定号码不一致");
                return;
            }

            // This only checks that a pick happened. Images may have been deleted since, so upLoad
            // checks again whether the list is empty.
            if (ifRecharge && result == null) {
                toastShort("请上传凭证截图");
                return;
            }

            upLoad(result);

        }

        if (v.getId() == R.id.iv_add_pic) {
            choosePic();
        }

        if (v.getId() == R.id.btn_cancel_logout) {

            cancelLogout();
        }

        if (v.getId() == R.id.tv_send_code) {

            sendCode();
        }


    }

    /**
     * Requests an SMS code for the typed phone. The phone is not compared with the stored one
     * here; that happens only on submit.
     */
    private void sendCode() {
        String phone = ed_logout_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toastShort(getString(R.string.please_input_phone));
            return;
        }

        HashMap<String, String> map = new HashMap<>();

        map.put("mobile", phone);
        map.put("type", "yzmWriteOff");
        // A fresh 40-character random nonce for each request is part of the signed parameters.
        map.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        map.put("channel", "plamtop");
        String auth = AuthUtil.getAuth(map);
        map.put("auth", EncryptUtil.MD5(auth));


        startLoading();

        DLRequestManger.Api(this).getPhoneCode(map, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                stopLoading();
                if (response != null) {

                    toastLong(response.getMessage());
                    // The 60 000 ms (60 s) countdown drives tv_send_code and starts only after a
                    // non-null success reply. A failed send leaves the button ready for an
                    // immediate retry.
                    TimeCount timeCount = new TimeCount(CancelAccountActivity.this, 60000L, tv_send_code);
                    timeCount.start();
                }
            }

            @Override
            public void onFail(String error, int errorCode) {
                toastLong(error);
                stopLoading();
            }
        });
    }

    /**
     * Withdraws a pending request with type "revocation". No loading indicator is shown, and
     * success resets the screen through release().
     */
    private void cancelLogout() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "revocation");
        map.put("access_user_token", (String) SPUtils.get(DLApplication.getAppContext(), "user_token", ""));
        String auth = AuthUtil.getAuth(map);
        map.put("auth", EncryptUtil.MD5(auth));

        DLRequestManger.Api(this).doLogoutAccount(map, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {

                toastLong("欢迎回来");
                release();
            }

            @Override
            public void onFail(String error, int errorCode) {
                toastLong(error);
            }
        });
    }

    /**
     * The avatar passed here is read back into the avatar field by initView under the USER_AVATAR
     * key.
     */
    public static void startActivity(Activity context, String avatar) {
        Intent intent = new Intent(context, CancelAccountActivity.class);
        intent.putExtra(USER_AVATAR, avatar);
        context.startActivity(intent);
    }

    /**
     * Forwards picker results to the shared TakePhoto instance so they reach takeSuccess or
     * takeFail. Both listeners are this activity, so getTakePhoto does not return null here; any
     * exception is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            TakePhoto takePhoto = getTakePhoto(this, this);

            if (takePhoto == null) {
                return;
            }
            takePhoto.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            DLog.d(e.toString());
        }
    }

    /**
     * Returns null if either listener is null; otherwise it hands back the cached instance.
     */
    public TakePhoto getTakePhoto(InvokeListener permissionListener, TakePhoto.TakeResultListener resultListener) {
        if (resultListener != null && permissionListener != null) {
            return this.getTakePhotos(permissionListener, resultListener);
        } else {
            return null;
        }
    }

    /**
     * Created on the first call only. The implementation is wrapped by TakePhotoInvocationHandler
     * so that calls go through invoke() for permission checks first. Listeners given on later
     * calls are ignored.
     */
    public TakePhoto getTakePhotos(InvokeListener permissionListener, TakePhoto.TakeResultListener resultListener) {
        if (mTakePhoto == null) {
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(permissionListener).bind(new TakePhotoImpl(this, resultListener));
        }
        return mTakePhoto;
    }

    /**
     * If storage read permission is missing and the "premission_change_head" preference is "0"
     * (also the default when unset), an explanation dialog is shown first. Button 1 closes it and
     * button 2 goes on to pick. The permission request itself happens through invoke().
     */
    private void choosePic() {
        if (PermissionUtils.lacksPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if ("0".equals(SPUtils.get(this, "premission_change_head", "0"))) {

                final MessageDialog mMessageDialog = new MessageDialog(this);
                mMessageDialog.setTitle(getString(R.string.dl_req_pre_photo));
                mMessageDialog.setHint(getString(R.string.dl_req_photohint));
                mMessageDialog.setBtnName(getString(R.string.dis_agree), getString(R.string.agree_and_recept));
                mMessageDialog.setCancelable(false);
                mMessageDialog.show();
                mMessageDialog
                        .setOnHintBtnClickedListener(new MessageDialog.OnHintBtnClickedListener() {
                            @Override
                            public void onHintBtnClicked(int which) {
                                if (which == 1) {
                                    mMessageDialog.dismiss();
                                } else if (which == 2) {
                                    chooseHead(CancelAccountActivity.this, CancelAccountActivity.this);
                                }
                            }
                        });
            } else {
                chooseHead(CancelAccountActivity.this, CancelAccountActivity.this);
            }
        } else {
            chooseHead(CancelAccountActivity.this, CancelAccountActivity.this);
        }

    }


    /**
     * Replaces the whole selection with the non-empty original paths of this result. For example,
     * 3 images where one has an empty path leave 2 entries. The adapter is rebuilt on each
     * addition, so the last one built holds every path.
     */
    @Override
    public void takeSuccess(TResult takeResult) {
        result = takeResult;

        int size = takeResult.getImages().size();
        imgSelectedList.clear();
        for (int i = 0; i < size; i++) {

            if (!TextUtils.isEmpty(takeResult.getImages().get(i).getOriginalPath())) {

                imgSelectedList.add(takeResult.getImages().get(i).getOriginalPath());
                selectImgAdapter = new SelectImgAdapter(imgSelectedList, this);
                selectImgAdapter.notifyDataSetChanged();
                recycleViewImgSelected.setAdapter(selectImgAdapter);
                selectImgAdapter.setListener(this);
            }

        }

    }


    /**
     * 上传结果接口
     */
    private interface UploadListener {
        void uploadListener(boolean flag);
    }

    /**
     * Without a picked result or without the proof requirement, it submits straight away. In that
     * case startLogoutSubmit sends an empty "image" value when ifRecharge is false.
     */
    private void upLoad(TResult takeResult) {

        if (takeResult == null || !ifRecharge) {
            startLogoutSubmit(urlList);
            return;
        }

        if (imgSelectedList.isEmpty()) {
            toastShort("请上传凭证截图");
            return;
        }

        startLoading();

        // Files are taken from imgSelectedList, so images deleted from the adapter are not
        // uploaded.
        ArrayList<TImage> images = takeResult.getImages();
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < imgSelectedList.size(); i++) {
            String path = imgSelectedList.get(i);
            if (!TextUtils.isEmpty(path)) {
                fileList.add(new File(path));
            }
        }

        // Every file is checked before any upload starts, so a single missing file cancels the
        // whole batch.
        for (int i = 0; i < fileList.size(); i++) {
            File imgFile = fileList.get(i);
            if (!imgFile.exists()) {
                toastShort(getString(R.string.choose_img_err));
                Log.e("TAG", "File Not exist");
                stopLoading();
                return;
            }
        }

        urlList.clear();

        uploadFile(fileList, new UploadListener() {
            @Override
            public void uploadListener(boolean flag) {
                // The counter is reset on both outcomes so the next batch counts from zero.
                uploadSize = 0;
                if (flag) {
                    stopLoading();
                    startLogoutSubmit(urlList);
                } else {
                    stopLoading();
                }
            }
        });
    }

    /**
     * All requests start at once, and each result arrives in its own callback. A success with a
     * non-empty URL adds it and increments uploadSize; for 2 files, the second success makes
     * uploadSize 2 equal to the size and reports true. URLs end up in completion order, and each
     * failure reports false separately.
     */
    private void uploadFile(List<File> fileList, UploadListener listener) {
        for (int i = 0; i < fileList.size(); i++) {

            MultipartBody yBody = uploadUserImg(fileList.get(i));
            DLRequestManger.Api(CancelAccountActivity.this).doUploadFile(yBody, new ResponseCallback<UploadFile>() {
                @Override
                public void onSuccess(UploadFile uploadFile) {
                    if (!TextUtils.isEmpty(uploadFile.getData().getImgUrl())) {
                        urlList.add(uploadFile.getData().getImgUrl());
                        uploadSize = uploadSize + 1;
                        if (uploadSize == fileList.size()) {
                            listener.uploadListener(true);
                        }
                    }
                }

                @Override
                public void onFail(String error, int errorCode) {
                    listener.uploadListener(false);
                    toastLong(error);
                }
            });
        }
    }

    /**
     * Removes by adapter position and pushes the list back to the adapter. result stays non-null,
     * which is why upLoad checks whether the list is empty.
     */
    @Override
    public void onImgDeleteClick(int pos) {
        imgSelectedList.remove(pos);
        selectImgAdapter.setList(imgSelectedList);
    }

    public static MultipartBody uploadUserImg(File file) {
        Map<String, String> map = new HashMap<>();
        String nonce = RandomUtils.getRandomOfLetterAndNumber(40);
        map.put("nonce", nonce);


        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("nonce", nonce)
                .addFormDataPart("auth", EncryptUtil.MD5(AuthUtil.getAuthNoChannel(map)))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
    }

    /**
     * Joins the URLs with commas and no trailing comma, for example ["a","b","c"] gives "a,b,c".
     * With no URLs or no proof requirement, "image" is sent as an empty string.
     */
    private void startLogoutSubmit(List<String> urlList) {

        String images = "";
        if (!urlList.isEmpty() && ifRecharge) {

            for (int i = 0; i < urlList.size(); i++) {
                if (i != urlList.size() - 1) {
                    images = images + urlList.get(i) + ",";
                } else {
                    images = images + urlList.get(i);
                }
            }

        }

        String phone = ed_logout_phone.getText().toString().trim();
        String code = ed_logout_code.getText().toString().trim();

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "apply");
        map.put("phone", phone);
        map.put("code", code);
        map.put("image", images);
        map.put("access_user_token", (String) SPUtils.get(DLApplication.getAppContext(), "user_token", ""));
        String auth = AuthUtil.getAuth(map);
        map.put("auth", EncryptUtil.MD5(auth));


        DLRequestManger.Api(this).doLogoutAccount(map, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {

                // On success the applied panel replaces the form; the logoutState field is not
                // changed here.
                toastLong(baseResponse.getMessage());
                ly_has_logout.setVisibility(View.VISIBLE);
                ly_logout_page.setVisibility(View.GONE);

            }

            @Override
            public void onFail(String error, int errorCode) {
                toastLong(error);
            }
        });

    }

    @Override
    public void takeFail(TResult takeResult, String s) {

        toastShort(getString(R.string.getPhoto_fail_hint));
    }

    @Override
    public void takeCancel() {

    }

    /**
     * Sets up the shared TakePhoto for picking up to 3 images with compression. Pass this activity
     * for both listeners so permission and result callbacks reach it.
     */
    public void chooseHead(InvokeListener permissionListener, TakePhoto.TakeResultListener take) {
        String imgPath = getImgDir() + "userimg.jpg";
        File imgFile = new File(imgPath);
        // Makes sure the image directory exists before anything is written under it.
        if (!imgFile.getParentFile().exists()) {
            imgFile.getParentFile().mkdirs();
        }
        Uri sourceImagUri = Uri.fromFile(imgFile);


        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);


        //图片最大为100Kb
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(102400)
                .setMaxPixel(500)
                .enableReserveRaw(true)
                .create();

        // Passes through getTakePhoto, so the instance and listeners built on the first call are
        // reused.
        TakePhoto takePhoto = this.getTakePhoto(permissionListener, take);

        // These options, without the library's own gallery, are the ones in effect when
        // onPickMultiple runs below. The options from the builder replace them only afterwards.
        takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder().setWithOwnGallery(false).create());

        takePhoto.onEnableCompress(config, true);
        // 设置最大选择图片数目
        takePhoto.onPickMultiple(3);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * Creates the directory on every call, so callers can write into the returned path right away.
     */
    public String getImgDir() {
        FileUtils.createDir(ImgDir);
        return ImgDir;
    }

    /**
     * Asks PermissionManager whether the proxied TakePhoto call may run. On WAIT the call is
     * stored so it can be resumed once the user answers the permission request.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam param) {
        PermissionManager.TPermissionType result = PermissionManager.checkPermission(TContextWrap.of(this), param.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(result)) {
            invokeParam = param;
        }
        return result;
    }

    /**
     * The TakePhoto call held back while a permission request is pending, set in invoke().
     */
    private InvokeParam invokeParam;

    /**
     * Passes the system's answer to PermissionManager, which uses the stored invokeParam to run or
     * drop the held-back TakePhoto call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * Skipped while the activity is finishing. Otherwise it empties the inputs, URLs and picker
     * result and shows the form again. imgSelectedList and the thumbnails are left as they are.
     */
    private void release() {
        if (!isFinishing()) {
            ed_logout_phone.setText("");
            ed_logout_code.setText("");
            urlList.clear();
            result = null;
            logoutState = false;
            ly_has_logout.setVisibility(View.GONE);
            ly_logout_page.setVisibility(View.VISIBLE);
        }
    }
}
