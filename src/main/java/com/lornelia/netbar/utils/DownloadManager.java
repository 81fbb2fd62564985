/*
 * Starts and tracks APK downloads through the FileDownloader library and forwards their events to
 * one listener. A lazily created single instance is its own FileDownloadListener. download starts
 * a task tagged with the AppInfo, saves it under a file name taken from the URL, and records the
 * task id by app id, so pause, getState and isDownloading can find it later. completed and error
 * drop that record. Each library callback turns bytes into a whole percentage and passes it, with
 * a state code, to whichever DownloadListener is current. Static helpers check, validate and
 * delete the saved files.
 */
package com.lornelia.netbar.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.entities.AppInfo;
import com.lornelia.netbar.utils.log.MLog;
import com.lornelia.netbar.utils.other.ApkInfoUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager extends FileDownloadListener {

    private DownloadListener mListener;
    /**
     * Maps app id to download id. Only the first id for an app is kept, and entries are removed by
     * value when the task completes or fails.
     */
    private Map<String, Integer> mDownloadIdCache;
    private static DownloadManager mInstance;
    /**
     * The last percentage from pending or progress, from whichever task reported last; error
     * reports this value.
     */
    private int mProgress;


    private DownloadManager() {
        mDownloadIdCache = new HashMap<>();
    }

    public static void init(Context context) {
        // Sets up the library with the context; intended to be called once before any download,
        // pause or status call.
        FileDownloader.setup(context);
    }

    public static DownloadManager create() {
        // Created on the first call and returned unchanged afterwards.
        if (null == mInstance) {
            mInstance = new DownloadManager();
        }
        return mInstance;
    }

    public void setDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    public int download(AppInfo appInfo) {
        // Passes null, which clears any listener set through setDownloadListener, because download
        // always replaces mListener.
        return download(appInfo, null);
    }

    public int download(AppInfo appInfo, DownloadListener downloadListener) {
        // Return codes: -1 when the app or its package name is missing, 0 when external storage
        // isn't mounted, otherwise the library's download id.
        if (appInfo == null || appInfo.getPackage_name() == null) {
            return -1;
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return 0;
        }
        // 下载地址
        String downloadUrl = appInfo.getUrl();
        MLog.i("dev_tag","downloadUrl:"+downloadUrl);
        // The AppInfo tag travels with the task, so each callback can hand it back to the
        // listener.
        int downloadId = FileDownloader.getImpl()
                .create(downloadUrl)
                .setPath(getAppSavePath(downloadUrl))
                .setTag(appInfo)
                .setListener(this)
                .start();
        // A repeated download for the same app keeps the first id recorded, and pause and status
        // calls use that id.
        if (!mDownloadIdCache.containsKey(appInfo.getId())) {
            mDownloadIdCache.put(appInfo.getId(), downloadId);
        }
        mListener = downloadListener;
        return downloadId;
    }

    public boolean pause(String appId) {
        boolean result = false;
        if (mDownloadIdCache.containsKey(appId)) {
            FileDownloader.getImpl().pause(mDownloadIdCache.get(appId));
            result = true;
        }
        return result;
    }

    public int getState(String appId) {
        int state = -1;
        if (mDownloadIdCache.containsKey(appId)) {
            // -1 when no id is recorded for the app, otherwise the library's status for that id.
            state = FileDownloader.getImpl().getStatus(mDownloadIdCache.get(appId), null);
        }
        return state;
    }

    public boolean isDownloading(String appId) {
        boolean result = false;
        if (mDownloadIdCache.containsKey(appId)) {
            int state = FileDownloader.getImpl().getStatus(mDownloadIdCache.get(appId), null);
            result = FileDownloadStatus.isIng(state);
        }
        return result;
    }

    public static String getAppSavePath(String downloadUrl) {
        if (downloadUrl == null || "".equals(downloadUrl)) {
            return "";
        }
        // The file name is everything after the last slash. A URL ending in a slash falls back to
        // a fixed name, and the download directory is prefixed by plain concatenation.
        String appName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(appName)) {
            appName = "name.apk";
        }
        return DLApplication.getDownloadDir() + appName;
    }

    /**
     * 安装包文件是否存在
     */
    public static boolean appFileIsExist(String url) {
        if (url == null || "".equals(url)) {
            return false;
        }
        File file = new File(getAppSavePath(url));
        return file.exists();
    }

    /**
     * 安装包文件是否损坏
     */
    public static boolean appFileIsDamaged(Context context, String url) {
        if (url == null || "".equals(url)) {
            return false;
        }
        File file = new File(getAppSavePath(url));
        if (!file.exists()) {
            return false;
        }
        // A file counts as damaged when ApkInfoUtil reports version "0" for it; a missing file
        // returns false, not damaged.
        return "0".equals(ApkInfoUtil.getApkFileVersion(context, file.getAbsolutePath()));
    }

    /**
     * 删除安装包文件
     */
    public static void deleteApkFile(String url) {
        if (url == null || "".equals(url)) {
            return;
        }
        File file = new File(getAppSavePath(url));
        if (file.exists()) {
            file.delete();
        }
        return;
    }

    /**
     * 删除目录下的所有文件
     */
    public static boolean deleteDir(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            MLog.e("dev_tag", "删除文件失败:" + path + "不存在！");
            return false;
        }

        // Only direct children are deleted, and File.delete fails on non-empty subdirectories.
        // Individual delete results are ignored, so true only means the listing succeeded.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return false;
            } else {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
            return true;
        } else {
            MLog.e("dev_tag", "" + path + "非文件夹路径");
            return false;
        }
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Float division keeps partial values from truncating to 0: 512 of 2048 bytes gives 25. A
        // total of 0 makes the float NaN or infinite before the int cast.
        mProgress = (int) (((float) soFarBytes / totalBytes) * 100);
        if (this.mListener != null) {
            // State codes sent per callback: 1 pending, 3 progress, -3 completed, -2 paused, -1
            // error.
            mListener.downloadState((AppInfo) task.getTag(), mProgress, (byte) 1);
        }
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        mProgress = (int) (((float) soFarBytes / totalBytes) * 100);
        if (this.mListener != null) {
            mListener.downloadState((AppInfo) task.getTag(), mProgress, (byte) 3);
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        if (this.mListener != null) {
            // Reports this task's own progress value, not a fresh 100.
            int progress = (int) (((float) task.getSoFarBytes() / task.getTotalBytes()) * 100);
            mListener.downloadState((AppInfo) task.getTag(), progress, (byte) -3);
        }
        // the cache is keyed by app id, so drop the entry holding this download id
        mDownloadIdCache.values().remove(Integer.valueOf(task.getId()));
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (this.mListener != null) {
            int progress = (int) (((float) soFarBytes / totalBytes) * 100);
            mListener.downloadState((AppInfo) task.getTag(), progress, (byte) -2);
        }
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {

        if (this.mListener != null) {
            mListener.downloadState((AppInfo) task.getTag(), mProgress, (byte) -1);
        }
        mDownloadIdCache.values().remove(Integer.valueOf(task.getId()));
        Log.i("dev_tag", "downloadErr:" + e.getMessage());
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }

    public interface DownloadListener {
        void downloadState(AppInfo info, int progressNumber, byte state);
    }
}
