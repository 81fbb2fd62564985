/*
 * Asks the server whether a newer build exists and acts on the answer: it reports to an optional
 * callback, broadcasts an Update event and offers a dialog that downloads and installs the APK.
 * checkUpdate sends the signed request, and its success handler picks optional or mandatory mode
 * and calls showUpdateDialog. That dialog's positive button calls downloadFile. The show flag, set
 * through showDialog before checking, only suppresses the dialog, not the callback or the event.
 * mUpdateDlg is the one progress dialog kept between downloads.
 */
package com.lornelia.netbar.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.entities.AppInfo;
import com.lornelia.netbar.entities.MessageEvent;
import com.lornelia.netbar.entities.Update;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.ActivityManger;
import com.lornelia.netbar.utils.other.ApkInfoUtil;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.ChannelUtil;
import com.lornelia.netbar.utils.DownloadManager;
import com.lornelia.netbar.utils.RandomUtils;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;
import com.lornelia.netbar.utils.log.MLog;
import com.lornelia.netbar.widget.Toast.ToastUtils;
import com.lornelia.netbar.widget.UpdateDialog;
import com.lornelia.netbar.widget.dialog.single.IDialog;
import com.lornelia.netbar.widget.dialog.single.SingleDialog;
import com.lornelia.netbar.widget.dialog.single.manger.DialogWrapper;
import com.lornelia.netbar.widget.dialog.single.manger.DialogsManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class UpdateManger {
    private Context mContext;
    /**
     * When false, checkUpdate still notifies the callback and posts the event but opens no dialog.
     */
    private boolean show = true;
    /**
     * Progress dialog created on the first download and reused by later ones.
     */
    private UpdateDialog mUpdateDlg;


    public UpdateManger(Context context) {
        this.mContext = context;
    }

    public void showDialog(boolean show) {
        this.show = show;
    }


    public void checkUpdate() {
       checkUpdate(null);
    }

    /**
     * updateCallback may be null. It hears true with the Update for any response that carries
     * data, and false on failure. It hears nothing when the response has no data.
     */
    public void checkUpdate(final UpdateCallback updateCallback) {
        // The channel comes from the APK's Walle channel info, falling back to ChannelUtil when
        // that yields null.
        String channelCode = WalleChannelReader.getChannel(DLApplication.getAppContext());
        if (channelCode == null) {
            channelCode = ChannelUtil.getChannel(DLApplication.getAppContext());
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("channel_code", channelCode);
        params.put("version", "1.1.1");
        params.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        // auth is computed over the map after every other parameter is in place, so a parameter
        // added after this line would not be part of it.
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));

        DLHttpUtils.Api().update(params, new DataCallback<BaseResponse<Update>>() {
            @Override
            public void onSuccess(BaseResponse<Update> response) {
                Update update = response.getData();
                if (update == null) {
                    return;
                }

                if(updateCallback!=null)
                {
                    updateCallback.onResult(true,update);
                }

                // 0 posts nothing and shows nothing, 1 opens a dialog with a cancel button, 2
                // opens one without it; any other nonzero value still posts the event but opens no
                // dialog.
                int isUpdate = update.getIs_update();
                String hintText = update.getMsg();
                String downloadUrl = update.getApk_url();

                if (isUpdate != 0) {
                    MLog.e("UpdateManger发送事件 "+MessageEvent.EventCode.Update);
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Update, update));
                }

                if (!show) {
                    return;
                }

                // Example: is_update 2 with a non-empty apk_url calls showUpdateDialog with
                // isMustUpdate true, hiding the cancel button; an empty URL shows nothing in
                // either mode.
                if (isUpdate == 1) {
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        showUpdateDialog(hintText, downloadUrl, false);
                    }
                } else if (isUpdate == 2) {
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        showUpdateDialog(hintText, downloadUrl, true);
                    }
                }
            }

            @Override
            public void onFail(ApiException e) {
                if(updateCallback!=null)
                {
                    updateCallback.onResult(false,null);
                }

                ToastUtils.show(e.getMessage());
            }
        });
    }


    public interface UpdateCallback{
        void onResult(boolean isSuccess,Update update);
    }

    /**
     * Queues rather than shows directly, so DialogsManager decides when the dialog appears. The
     * negative button's visibility flag is !isMustUpdate, so a mandatory update offers only the
     * update button.
     */
    public void showUpdateDialog(final String hintText, final String downloadUrl, boolean isMustUpdate) {
        SingleDialog.Builder builder = new SingleDialog.Builder(mContext)
                .setAnimStyle(R.style.ad_dialog_anim)
                .setContent(hintText)
                .setTitle("应用更新")
                .setNegativeButton("取消", !isMustUpdate, new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("马上更新", true, new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        // Passes the field mContext, so the context given to the constructor must
                        // be an Activity for the install step to run.
                        downloadFile(mContext, downloadUrl, hintText);
                    }
                });

        DialogsManager.getInstance().requestShow(new DialogWrapper(builder));
    }

    //下载文件
    public void downloadFile(final Context mContext, String downloadUrl, String text) {
        // Empties the whole download directory before each download. The mContext parameter
        // shadows the field, and every step below uses the parameter.
        DownloadManager.deleteDir(DLApplication.getDownloadDir());
        if (mUpdateDlg == null) {
            mUpdateDlg = new UpdateDialog(mContext);
        }

        mUpdateDlg.setUpdateContent(text);
        mUpdateDlg.show();

        AppInfo appInfo = new AppInfo();
        appInfo.setUrl(downloadUrl);
        // The package name serves as both id and package name of the download record.
        appInfo.setId(mContext.getPackageName());
        appInfo.setPackage_name(mContext.getPackageName());

        DownloadManager.create().download(appInfo, new DownloadManager.DownloadListener() {
            @Override
            public void downloadState(AppInfo appInfo, int progress, byte status) {
                // -3: download completed, -1: download failed
                if (status == -3) {

                    // On completion the progress dialog closes, the saved APK goes to the
                    // installer and every tracked activity is closed; a non-Activity context skips
                    // installing and only logs.
                    mUpdateDlg.dismiss();

                    if (mContext instanceof Activity) {
                        ApkInfoUtil.installApp((Activity) mContext, DownloadManager.getAppSavePath(appInfo.getUrl()));
                        ActivityManger.getManger().closeAll(true);
                    } else {
                        MLog.e("[UpdateManger_01]context != Activity");
                    }

                } else if (status == -1) {
                    mUpdateDlg.dismiss();
                    // On failure the file saved for this URL is removed and a network error toast
                    // is shown.
                    DownloadManager.deleteApkFile(appInfo.getUrl());
                    ToastUtils.show(mContext.getString(R.string.net_err));
                } else {
                    // Any other status counts as in progress and forwards the progress value to
                    // the dialog.
                    mUpdateDlg.setProgress(progress);
                }
            }
        });
    }
}
