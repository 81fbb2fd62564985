/*
 * Checks the server for a newer app build and then drives the APK download and install.
 * checkUpdate builds a signed request from the channel, a fixed version string and a 40-character
 * random nonce. It reports the outcome to an optional UpdateCallback and, unless showDialog(false)
 * was called, opens an UpdateView for an optional (is_update 1) or forced (is_update 2) update.
 * The static downloadFile overloads first request storage permissions and then clear the shared
 * download directory. They download through DownloadManager and show progress either in
 * caller-supplied layouts or in a shared UpdateDialog. When the download finishes they launch the
 * installer and close every activity.
 */
package com.lornelia.netbar.utils.other;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.AppInfo;
import com.lornelia.netbar.bean.MessageEvent;
import com.lornelia.netbar.bean.Update;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.ActivityManger;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.ChannelUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.lornelia.netbar.utils.other.log.DLog;
import com.lornelia.netbar.utils.permission.PermissionUtils;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.dialog.UpdateDialog;
import com.lornelia.netbar.widget.dialog.UpdateView;
import com.meituan.android.walle.WalleChannelReader;

import java.io.File;
import java.util.HashMap;

/**
 *<pre>
 *     desc   : 版本更新类
 *</pre>
 */

public class UpdateManger {

    /**
     * Shared by all instances and by both static methods. The three-argument downloadFile reuses
     * it only while it belongs to the same context.
     */
    private static UpdateDialog mUpdateDlg;
    /**
     * Replaced on every showUpdateDialog call; this class never dismisses the previous view.
     */
    private static UpdateView updateView;

    //下载公用目录
    private static final String RootDir = Environment.getExternalStorageDirectory() + File.separator + "netBar" + File.separator;

    public static final String ImgDir = RootDir + "img" + File.separator;

    /**
     * Passed to DownloadManager.deleteDir before every download, so earlier downloads do not
     * accumulate here.
     */
    public static final String DownloadDir = RootDir + "download" + File.separator;

    /**
     * Defaults to true. It only decides whether checkUpdate opens a dialog; the callback runs
     * either way.
     */
    private boolean show = true;  //是否显示对话框

    private Context mContext;

    public UpdateManger(Context context) {
        mContext = context;
    }

    public void showDialog(boolean show) {
        this.show = show;
    }

    public void checkUpdate() {
        checkUpdate(null);
    }

    public void checkUpdate(final UpdateCallback updateCallback) {
        // The channel written into the APK by Walle is preferred. ChannelUtil is only consulted
        // when Walle returns null.
        String appChannelFromApk = WalleChannelReader.getChannel(DLApplication.getAppContext());
        if (appChannelFromApk == null) {
            appChannelFromApk = ChannelUtil.getChannel(DLApplication.getAppContext());
        }

        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("channel_code", appChannelFromApk );  //渠道
        parmas.put("version", "2.2.8");  //  版本号
        parmas.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40)); //随机串
        // Must stay the last entry put before the request. getAuth only sees the entries already
        // in the map, so a parameter added after this line is not covered by the MD5 digest.
        parmas.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(parmas)));
        DLRequestManger.Api(mContext).update(parmas, new ResponseCallback<Update>() {
            @Override
            public void onSuccess(Update update) {
                // A null response or missing data counts as failure. The callback gets (false,
                // null) and no dialog is shown.
                if(update == null || update.getData() == null){
                    if (updateCallback != null) {
                        updateCallback.onResult(false, null);
                    }
                    return;
                }
                Update.DataBean dataBean= update.getData();
                if(dataBean != null){
                    if (updateCallback != null) {
                        // The callback gets the data before any dialog decision, so callers
                        // receive it even when show is false or is_update is 0.
                        updateCallback.onResult(true, dataBean);
                    }
                    int isUpdate = dataBean.getIs_update();
                    String updateContent = dataBean.getMsg();
                    String downUrl = dataBean.getApk_url();
                    if(isUpdate != 0){
                        DLog.e("UpdateManger发送事件 " + MessageEvent.EventCode.Update);
                    }
                    if (!show) return;
                    // Only 1 and 2 open a dialog, and an empty apk_url suppresses it even for a
                    // forced update. For example, is_update 2 with an empty apk_url shows nothing.
                    if(isUpdate==1){  //有新版本
                        if(!TextUtils.isEmpty(downUrl)){
                            showUpdateDialog(updateContent, downUrl, false);
                        }
                    }else if(isUpdate==2){  //强制更新
                        if(!TextUtils.isEmpty(downUrl)){
                            showUpdateDialog(updateContent, downUrl, true);
                        }
                    }


                }

            }

            @Override
            public void onFail(String error, int stateCode) {
                // On failure the server's error text is already toasted here, in addition to the
                // (false, null) callback.
                if (updateCallback != null) {
                    updateCallback.onResult(false, null);
                }
                DLToast.getInsance(mContext).toast(error);
            }
        });
    }

    /**
     * success is true whenever data was present, not only when a newer version exists. Check
     * dataBean.getIs_update() for that.
     */
    public interface UpdateCallback {
        void onResult(boolean success, Update.DataBean dataBean);
    }

    public void showUpdateDialog(String updateContent, String downUrl, boolean isForce) {
        updateView = new UpdateView(mContext, isForce, updateContent, downUrl);
        // Not cancelable, so the user cannot dismiss it with Back. The BaseTag flag is set after
        // show and is never cleared in this class.
        updateView.setCancelable(false);
        updateView.show();
        BaseTag.setIsUpdateDialogShowing(true);
    }





    /**
     * 更新apk 带进度
     *
     * @param mContext
     * @param ly_btn    按钮区域
     * @param ly_pro    进度区域
     * @param progressBar 进度条
     * @param downUrl
     */
    public static void downloadFile(final Context mContext, Button button, final LinearLayout ly_btn, final LinearLayout ly_pro, final ProgressBar progressBar, final String downUrl) {

        //先动态申请手机SD读写权限
        PermissionUtils.actRequest((FragmentActivity) mContext).getInstallLogPermision(mContext, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                //权限通过
                Log.e("quanxian","ww");
                // Swaps the button area for the progress area. Completion, failure and permanent
                // denial each swap it back.
                ly_btn.setVisibility(View.GONE);
                ly_pro.setVisibility(View.VISIBLE);
                // Old files are removed before downloading, so the APK later installed is always
                // the one fetched here.
                DownloadManager.deleteDir(getDownloadDir());
                AppInfo info = new AppInfo();
                info.setUrl(downUrl);
                info.setId(mContext.getPackageName());
                info.setPackage_name(mContext.getPackageName());
                DownloadManager.create().download(info, new DownloadManager.DownloadListener() {
                    @Override
                    public void downloadState(AppInfo info, int proOn, byte state) {
                        // -3 means complete and -1 means failed. Every other state is treated as
                        // progress, so state 1 with proOn 40 sets the bar to 40.
                        if (state == -3) { //下载完成
                            ly_btn.setVisibility(View.VISIBLE);
                            ly_pro.setVisibility(View.GONE);
                            // Installation needs an Activity. With any other context the layouts
                            // are restored but nothing is installed.
                            if (mContext instanceof Activity) {
                                ApkInfoUtil.doInstallApk(mContext, DownloadManager.getAppSavePath(info.getUrl()));
                                // Every activity is closed right after the installer is started,
                                // so the running app exits while installation proceeds.
                                ActivityManger.getManger().closeAll(true);
                            } else {
                                DLog.e("[UpdateManger_01]context != Activity");
                            }
                        } else if (state == -1) { //更新失败
                            //下载失败，删除安装包
                            DownloadManager.deleteApkFile(info.getUrl());

                            ly_btn.setVisibility(View.VISIBLE);
                            // The button is made visible and relabelled re_dwonload so the user
                            // can start the download again.
                            button.setVisibility(View.VISIBLE);
                            button.setText(mContext.getString(R.string.re_dwonload));
                            ly_pro.setVisibility(View.GONE);
                        } else {
                            progressBar.setProgress(proOn);
                        }
                    }
                });

            }

            @Override
            public void onPermissionNeverAsk() {
                // Permanent denial restores the same retry layout as a failed download.
                ly_btn.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
                button.setText(mContext.getString(R.string.re_dwonload));
                ly_pro.setVisibility(View.GONE);
            }
        },"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE");

    }


    /**
     * Same flow as the layout-based overload, but progress appears in the shared UpdateDialog with
     * msg as its text. mContext must be a FragmentActivity because of the cast.
     */
    public static void downloadFile(final Context mContext, final String downUrl, final String msg) {


        //先动态申请手机SD读写权限
        PermissionUtils.actRequest((FragmentActivity) mContext).getInstallLogPermision(mContext, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                //权限通过
                Log.e("quanxian","ww");
                DownloadManager.deleteDir(getDownloadDir());
                // A dialog left over from another activity is replaced rather than shown on the
                // wrong owner.
                if (mUpdateDlg == null || mUpdateDlg.getOwnerActivity() != mContext) {
                    mUpdateDlg = new UpdateDialog(mContext);
                }
                mUpdateDlg.setUpdateContent(msg);
                mUpdateDlg.show();

                AppInfo info = new AppInfo();
                info.setUrl(downUrl);
                info.setId(mContext.getPackageName());
                info.setPackage_name(mContext.getPackageName());
                DownloadManager.create().download(info, new DownloadManager.DownloadListener() {
                    @Override
                    public void downloadState(AppInfo info, int proOn, byte state) {
                        if (state == -3) { //下载完成
                            // The dialog is dismissed before the Activity check, so it closes even
                            // when installation cannot start.
                            mUpdateDlg.dismiss();
                            if (mContext instanceof Activity) {
                                DLToast.getInsance(mContext).toast(mContext.getString(R.string.download_complute));
                                ApkInfoUtil.doInstallApk(mContext, DownloadManager.getAppSavePath(info.getUrl()));
                                ActivityManger.getManger().closeAll(true);
                            } else {
                                DLog.e("[UpdateManger_01]context != Activity");
                            }
                        } else if (state == -1) { //下载失败
                            // A failed download removes the partial APK and only toasts; there is
                            // no retry button in this flow.
                            mUpdateDlg.dismiss();
                            DownloadManager.deleteApkFile(info.getUrl());
                            DLToast.getInsance(mContext).toast(mContext.getString(R.string.download_err));
                        } else {
                            mUpdateDlg.setProgress(proOn);
                        }
                    }
                });
            }

            // Permanent denial leaves no visible trace here because the dialog has not been shown
            // yet.
            @Override
            public void onPermissionNeverAsk() {
            }
        },"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE");



    }



    /**
     * 获取下载文件夹目录
     *
     * @return 下载目录路径
     */
    public static String getDownloadDir() {
        // Creates the directory on every call, so callers always get a path that exists.
        FileUtils.createDir(DownloadDir);
        return DownloadDir;
    }


}
