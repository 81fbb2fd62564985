/*
 * Shows an update prompt whose text and download url come from the constructor, and whose confirm
 * button starts a download through UpdateManger. onCreate inflates dialog_update, routes the
 * close, cancel and confirm buttons to onClick, and hides cancel for a forced update. On confirm,
 * a missing storage permission goes through a stored preference and an AgreementPrivicyActivity
 * prompt before downloading; otherwise the button row is swapped for the progress row and the
 * download starts at once. deleteDir is a static helper that dowload uses to empty the download
 * folder.
 */
package com.lornelia.netbar.widget.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.agreement.AgreementPrivicyActivity;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.blurkit.BlurView;
import com.lornelia.netbar.utils.other.UpdateManger;
import com.lornelia.netbar.utils.other.log.DLog;
import com.lornelia.netbar.utils.permission.PermissionUtils;
import com.lornelia.netbar.widget.DLToast;

import java.io.File;

public class UpdateView extends Dialog implements View.OnClickListener {
    private boolean ifMust = false;//是否强制更新
    /**
     * Needed by the posted blur runnable, the permission check, the preference reads and writes,
     * and every UpdateManger.downloadFile call.
     */
    private Context context;//上下文

    private Button btn_cannel;//取消的按钮
    private Button btn_ok;//确认的按钮
    ProgressBar update_progress;//下载进度条


    /**
     * Row holding cancel and confirm; it is hidden when a download starts and is also handed to
     * UpdateManger.downloadFile.
     */
    private LinearLayout mLydialog_hint_btns;
    private View mViewDialog_line_hor;
    /**
     * Container that gets the blur view inserted at child index 0 after it has been laid out.
     */
    private RelativeLayout ry_update_box;

    /**
     * Only stores the arguments; views are looked up later in onCreate, so content set through the
     * public field before the first show still takes effect, and url is read only at click time.
     */
    public UpdateView(Context context, boolean ifMust, String content, String url) {
        super(context);
        this.context = context;
        this.ifMust = ifMust;
        this.content = content;
        this.url = url;
    }

    TextView updateContent;//更新内容
    public String content;
    public String url;
    ImageView closeDialog;//关闭按钮

    /**
     * Progress row shown in place of the button row once a download begins.
     */
    private LinearLayout mLyProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        // Every lookup here needs setContentView to have run first, or it returns null and the
        // listener calls below throw.
        updateContent = (TextView) findViewById(R.id.update_text);
        closeDialog = (ImageView) findViewById(R.id.close_update);
        btn_cannel = (Button) findViewById(R.id.dialog_leftBtn);
        btn_ok = (Button) findViewById(R.id.dialog_rightBtn);
        mLyProgress = (LinearLayout) findViewById(R.id.ly_progress);
        // 毛玻璃
        ry_update_box = (RelativeLayout) findViewById(R.id.ry_update_box);
        update_progress = (ProgressBar) findViewById(R.id.update_progress);

        mViewDialog_line_hor = findViewById(R.id.dialog_line_hor);
        mLydialog_hint_btns = (LinearLayout) findViewById(R.id.dialog_hint_btns);
        closeDialog.setOnClickListener(this);
        btn_cannel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);


        // A null or empty content leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(content)) {
            updateContent.setText(content);//显示更新内容
        }


        // A forced update only hides cancel; the close icon still dismisses the dialog through
        // onClick.
        if (ifMust) {
            btn_cannel.setVisibility(View.GONE);
        }

        // 毛玻璃背景
        ry_update_box.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers this until the box is laid out; index 0 puts the blur view behind
                // the box's other children, and any exception falls back to a plain white
                // background.
                try {
                    BlurView mBlurView = new BlurView(context, null);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mBlurView.setOverlayColor(context.getResources().getColor(R.color.white_D9));
                    mBlurView.setRadius(context, 11, 11);
                    ry_update_box.addView(mBlurView, 0, params);
                } catch (Exception e) {
                    ry_update_box.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            }
        });
    }

    /**
     * Only delegates; Dialog.show runs onCreate on the first call, so the views exist only after
     * this.
     */
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Close and cancel share the dismiss path; confirm checks the url, then storage
        // permission, before any download starts.
        switch (v.getId()) {
            case R.id.close_update://关闭按钮
            case R.id.dialog_leftBtn://取消按钮
                dismiss();
                break;
            case R.id.dialog_rightBtn://确认按钮
                // Without a url only the toast appears and the dialog stays open with its buttons.
                if (TextUtils.isEmpty(url)) {
                    toast("下载文件出错，请重试");
                    return;
                }
                // When lacksPermissions reports the storage permission, a stored flag decides
                // whether the explanation prompt comes first; otherwise the else branch downloads
                // directly.
                if (PermissionUtils.lacksPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // The stored value defaults to "0" when absent, so the prompt appears; only a
                    // non-"0" value skips it and downloads at once.
                    if (!"0".equals(SPUtils.get(context, "premission_download", "0"))) {
                        // The same three view changes precede every downloadFile call, swapping
                        // the button row for the progress row.
                        mLydialog_hint_btns.setVisibility(View.GONE);
                        mViewDialog_line_hor.setVisibility(View.INVISIBLE);
                        mLyProgress.setVisibility(View.VISIBLE);
                        UpdateManger.downloadFile(context, btn_ok, mLydialog_hint_btns, mLyProgress, update_progress, url);// 点击确定下载更新
                        return;
                    }
                    // Both answers store "0"; only agree starts the download, while cancel leaves
                    // the buttons visible so confirm can be pressed again.
                    AgreementPrivicyActivity mDialog = new AgreementPrivicyActivity(context);
                    mDialog.setAgreeClickListener(new AgreementPrivicyActivity.OnAgreeClickListener() {
                        @Override
                        public void onAgreeClick(int flag) {
                            if (flag == AgreementPrivicyActivity.CANCEL) {
                                SPUtils.put(context, "premission_download", "0");
                            } else {
                                mLydialog_hint_btns.setVisibility(View.GONE);
                                mViewDialog_line_hor.setVisibility(View.INVISIBLE);
                                mLyProgress.setVisibility(View.VISIBLE);

                                UpdateManger.downloadFile(context, btn_ok, mLydialog_hint_btns, mLyProgress, update_progress, url);// 点击确定下载更新
                                SPUtils.put(context, "premission_download", "0");
                            }
                        }
                    });
                    mDialog.show();
                    mDialog.setTv_title("存储权限");
                    mDialog.setTv_content(StringUtils.getString(R.string.dl_req_writehint));
                } else {
                    mViewDialog_line_hor.setVisibility(View.INVISIBLE);
                    mLydialog_hint_btns.setVisibility(View.GONE);
                    mLyProgress.setVisibility(View.VISIBLE);

                    UpdateManger.downloadFile(context, btn_ok, mLydialog_hint_btns, mLyProgress, update_progress, url);// 点击确定下载更新
                }

                break;
        }
    }

    private void toast(String s) {
        DLToast.getInsance(context).toast(s);
    }


    /**
     * Despite the name, this only empties the directory returned by UpdateManger.getDownloadDir
     * and starts no download.
     */
    public void dowload() {
        deleteDir(UpdateManger.getDownloadDir());//更新前把安装包删除
    }


    /**
     * 删除文件夹下的文件
     */
    public static boolean deleteDir(String filePath) {
        // Returns false for a null path, a missing path, a non-directory, or a null listFiles
        // result.
        if (filePath == null) {
            return false;
        }

        File dir = new File(filePath);
        if (!dir.exists()) {
            DLog.e("update", "删除文件失败:" + filePath + "不存在！");
            return false;
        } else {
            if (!dir.isDirectory()) {
                DLog.e("update", filePath + "非文件夹路径");
                return false;
            }
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        // Deletes only direct children and ignores each delete result, so it returns true even if
        // some fail; it does not recurse, so a non-empty subfolder survives.
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
        return true;
    }

}
