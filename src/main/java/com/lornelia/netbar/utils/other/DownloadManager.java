/*
 * Runs app-package downloads through the FileDownloader library from one shared instance, which is
 * also every task's callback listener. download starts a task tagged with its AppInfo and records
 * the task id under the AppInfo id, which pause, getState and isDownloading look up; completed and
 * error remove that record and any per-task listener. Each callback forwards a percentage and a
 * state byte to the task's own listener or the shared one. Static helpers derive save paths and
 * check or delete files, and two routines fetch a hot-fix file into a cleared folder. Every method
 * first lets PatchProxy substitute a result, skipping its body when isSupported.
 */
package com.lornelia.netbar.utils.other;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.bean.AppInfo;
import com.lornelia.netbar.bean.MessageEvent;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.other.log.DLog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.FileDownloader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

/**
 * Each task started by download names this object as its listener, so pending, progress, paused,
 * completed and error below run for all of those tasks and share mProgress.
 */
public class DownloadManager extends FileDownloadListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built on the first call to create and handed out on every later call.
     */
    private static DownloadManager mInstance;
    /**
     * Fallback for tasks started without their own listener; replacing it affects every such task
     * at once, including ones already running.
     */
    private DownloadListener mListener;
    private int mProgress;
    /**
     * AppInfo id to FileDownloader task id. download never overwrites an entry, so a repeat
     * download of the same app keeps the id stored first.
     */
    private Map<String, Integer> mDownloadIdCache = new HashMap<>();
    /**
     * Task id to the listener given to download; listenerFor consults it before mListener.
     */
    private Map<Integer, DownloadListener> mTaskListeners = new HashMap<>();
    private String TAG = "DownloadManager";

    public interface DownloadListener {
        /**
         * States passed in this class: 1 pending, 3 progress, -2 paused, -3 completed, -1 error;
         * progress is a whole percentage.
         */
        void downloadState(AppInfo appInfo, int progress, byte state);
    }

    private DownloadManager() {
    }

    /**
     * FileDownloader must be set up before getImpl is used, so this has to run before download,
     * pause, getState, isDownloading or startDownLoadUrl.
     */
    public static void init(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 2470, new Class[]{Context.class}, Void.TYPE).isSupported) {
            FileDownloader.setup(context);
        }
    }

    public static DownloadManager create() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 2471, new Class[0], DownloadManager.class);
        if (result.isSupported) {
            return (DownloadManager) result.result;
        }
        if (mInstance == null) {
            mInstance = new DownloadManager();
        }
        return mInstance;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.mListener = listener;
    }

    /**
     * A per-task listener wins; otherwise the shared one is returned, which may be null, so every
     * caller checks for null.
     */
    private DownloadListener listenerFor(BaseDownloadTask task) {
        DownloadListener listener = this.mTaskListeners.get(Integer.valueOf(task.getId()));
        return listener != null ? listener : this.mListener;
    }

    public int download(AppInfo info) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 2472, new Class[]{AppInfo.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // With no per-task listener, callbacks for this task go to mListener.
        return download(info, null);
    }

    public int download(AppInfo info, DownloadListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info, listener}, this, changeQuickRedirect, false, 2473, new Class[]{AppInfo.class, DownloadListener.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null info or a missing package name returns -1; unmounted external storage returns 0;
        // otherwise the FileDownloader task id is returned.
        if (!(info == null || info.getPackage_name() == null)) {
            if (!Environment.getExternalStorageState().equals("mounted")) {
                return 0;
            }
            DLog.i("ming", "downloadUrl:" + info.getUrl());
            // Tagging with info lets each callback cast getTag back to the same AppInfo for the
            // listener. The path comes from the URL's last segment, so URLs ending in the same
            // name share one file.
            int downloadId = FileDownloader.getImpl().create(info.getUrl()).setPath(getAppSavePath(info.getUrl())).setTag((Object) info).setListener(this).start();
            if (!this.mDownloadIdCache.containsKey(info.getId())) {
                this.mDownloadIdCache.put(info.getId(), Integer.valueOf(downloadId));
            }
            // The per-task listener is keyed by task id, so it hears only about this task and is
            // dropped when the task completes or fails.
            if (listener != null) {
                this.mTaskListeners.put(Integer.valueOf(downloadId), listener);
            }
            return downloadId;
        }
        return -1;
    }

    public boolean pause(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2474, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // key is an AppInfo id as stored by download; false means no task is recorded for it,
        // which is also the case after completed or error removed it.
        if (!this.mDownloadIdCache.containsKey(key)) {
            return false;
        }
        FileDownloader.getImpl().pause(this.mDownloadIdCache.get(key).intValue());
        return true;
    }

    public int getState(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2475, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else if (this.mDownloadIdCache.containsKey(key)) {
            // Result is FileDownloader's status for the task; -1 when no task is recorded for the
            // key.
            return FileDownloader.getImpl().getStatus(this.mDownloadIdCache.get(key).intValue(), null);
        } else {
            return -1;
        }
    }

    public boolean isDownloading(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2476, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (this.mDownloadIdCache.containsKey(key)) {
            // isIng is false for the paused, completed and error statuses, so only a task still
            // under way counts.
            return FileDownloadStatus.isIng(FileDownloader.getImpl().getStatus(this.mDownloadIdCache.get(key).intValue(), null));
        } else {
            return false;
        }
    }

    public static String getAppSavePath(String downloadUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{downloadUrl}, (Object) null, changeQuickRedirect, true, 2477, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (downloadUrl == null || "".equals(downloadUrl)) {
            return "";
        } else {
            // Example: a URL whose last segment is game.apk gives game.apk; a URL ending in a
            // slash leaves an empty name, which becomes name.apk. A URL without any slash is used
            // whole, since lastIndexOf returns -1 and substring then starts at 0.
            String name = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
            if (TextUtils.isEmpty(name)) {
                name = "name.apk";
            }
            // No separator is inserted here, so the directory string has to supply the trailing
            // one.
            return UpdateManger.getDownloadDir() + name;
        }
    }

    public static boolean appFileIsExist(String downloadUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{downloadUrl}, (Object) null, changeQuickRedirect, true, 2478, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (downloadUrl == null || "".equals(downloadUrl)) {
            return false;
        } else {
            // Checks the same path that download writes to.
            return new File(getAppSavePath(downloadUrl)).exists();
        }
    }

    public static boolean appFileIsDamaged(Context context, String downloadUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, downloadUrl}, (Object) null, changeQuickRedirect, true, 2479, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (downloadUrl == null || "".equals(downloadUrl)) {
            return false;
        } else {
            File apkFile = new File(getAppSavePath(downloadUrl));
            // Damaged means the file exists and ApkInfoUtil reports version "0" for it; a missing
            // file counts as not damaged.
            if (apkFile.exists() && "0".equals(ApkInfoUtil.getApkFileVersion(context, apkFile.getAbsolutePath()))) {
                return true;
            }
            return false;
        }
    }

    public static void deleteApkFile(String downloadUrl) {
        // Null or empty URLs are ignored, as is the result of delete.
        if (!PatchProxy.proxy(new Object[]{downloadUrl}, (Object) null, changeQuickRedirect, true, 2480, new Class[]{String.class}, Void.TYPE).isSupported && downloadUrl != null && !"".equals(downloadUrl)) {
            File apkFile = new File(getAppSavePath(downloadUrl));
            if (apkFile.exists()) {
                apkFile.delete();
            }
        }
    }

    /**
     * Only the direct children of dirPath are deleted and the folder itself stays. Returns true
     * once every child has been attempted, whatever each delete returned, and false for null,
     * missing or non-directory paths.
     */
    public static boolean deleteDir(String dirPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dirPath}, (Object) null, changeQuickRedirect, true, 2481, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (dirPath == null) {
            return false;
        } else {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                DLog.e("ming", "删除文件失败:" + dirPath + "不存在！");
                return false;
            } else if (!dir.isDirectory()) {
                DLog.e("ming", dirPath + "非文件夹路径");
                return false;
            } else {
                File[] files = dir.listFiles();
                if (files == null) {
                    // listFiles yields null when the directory cannot be read.
                    return false;
                }
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
                return true;
            }
        }
    }

    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (!PatchProxy.proxy(new Object[]{task, new Integer(soFarBytes), new Integer(totalBytes)}, this, changeQuickRedirect, false, 2482, new Class[]{BaseDownloadTask.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // Example: 512 of 2048 bytes gives 0.25 × 100 = 25. Float division is needed; int
            // division would give 0 until the last byte arrived.
            this.mProgress = (int) ((((float) soFarBytes) / ((float) totalBytes)) * 100.0f);
            DownloadListener listener = listenerFor(task);
            if (listener != null) {
                listener.downloadState((AppInfo) task.getTag(), this.mProgress, (byte) 1);
            }
        }
    }

    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (!PatchProxy.proxy(new Object[]{task, new Integer(soFarBytes), new Integer(totalBytes)}, this, changeQuickRedirect, false, 2483, new Class[]{BaseDownloadTask.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // Same calculation as pending. With totalBytes 0 the quotient is NaN (0/0), which
            // casts to 0, or Infinity, which casts to Integer.MAX_VALUE.
            this.mProgress = (int) ((((float) soFarBytes) / ((float) totalBytes)) * 100.0f);
            DownloadListener listener = listenerFor(task);
            if (listener != null) {
                listener.downloadState((AppInfo) task.getTag(), this.mProgress, (byte) 3);
            }
        }
    }

    public void completed(BaseDownloadTask task) {
        if (!PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 2484, new Class[]{BaseDownloadTask.class}, Void.TYPE).isSupported) {
            DownloadListener listener = listenerFor(task);
            if (listener != null) {
                // The percentage comes from the task's own byte counts, not from mProgress.
                listener.downloadState((AppInfo) task.getTag(), (int) ((((float) task.getSoFarBytes()) / ((float) task.getTotalBytes())) * 100.0f), (byte) -3);
            }
            // values().remove drops the entry whose value is this task id, clearing the AppInfo
            // key without knowing it; afterwards pause and getState for that app return false and
            // -1.
            this.mDownloadIdCache.values().remove(Integer.valueOf(task.getId()));
            this.mTaskListeners.remove(Integer.valueOf(task.getId()));
        }
    }

    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (!PatchProxy.proxy(new Object[]{task, new Integer(soFarBytes), new Integer(totalBytes)}, this, changeQuickRedirect, false, 2485, new Class[]{BaseDownloadTask.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported && listenerFor(task) != null) {
            // The percentage is computed here from the callback's counts and is not stored in
            // mProgress.
            listenerFor(task).downloadState((AppInfo) task.getTag(), (int) ((((float) soFarBytes) / ((float) totalBytes)) * 100.0f), (byte) -2);
        }
    }

    public void error(BaseDownloadTask task, Throwable e) {
        if (!PatchProxy.proxy(new Object[]{task, e}, this, changeQuickRedirect, false, 2486, new Class[]{BaseDownloadTask.class, Throwable.class}, Void.TYPE).isSupported) {
            DownloadListener listener = listenerFor(task);
            if (listener != null) {
                // mProgress is the last value set by pending or progress for any task, since all
                // tasks share the field.
                listener.downloadState((AppInfo) task.getTag(), this.mProgress, (byte) -1);
            }
            // Same cleanup as completed, so a failed app can be started again with a fresh id
            // entry.
            this.mDownloadIdCache.values().remove(Integer.valueOf(task.getId()));
            this.mTaskListeners.remove(Integer.valueOf(task.getId()));
            Log.i("ming", "downloadErr:" + e.getMessage());
        }
    }

    public void warn(BaseDownloadTask task) {
    }

    /**
     * saveFilePath is passed to create as the URL. The folder's files are removed first and the
     * folder is created again; setPath with true treats saveFolder as a directory, leaving the
     * file name to FileDownloader. The task has its own listener, so it touches neither the id
     * cache nor the app listeners.
     */
    public void startDownLoadUrl(String saveFolder, String saveFilePath) {
        if (!PatchProxy.proxy(new Object[]{saveFolder, saveFilePath}, this, changeQuickRedirect, false, 2487, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            deleteDir(saveFolder);
            FileUtils.createDir(saveFolder);
            DLog.d(this.TAG, "savePath -->" + saveFolder);
            FileDownloader.getImpl().create(saveFilePath).setPath(saveFolder, true).setListener(new FileDownloadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    if (!PatchProxy.proxy(new Object[]{task, new Integer(soFarBytes), new Integer(totalBytes)}, this, changeQuickRedirect, false, 2490, new Class[]{BaseDownloadTask.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                        DLog.d(DownloadManager.this.TAG, "progress -->" + soFarBytes);
                    }
                }

                public void retry(BaseDownloadTask task, Throwable throwable, int retryingTimes, int soFarBytes) {
                }

                public void blockComplete(BaseDownloadTask task) {
                    if (!PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 2491, new Class[]{BaseDownloadTask.class}, Void.TYPE).isSupported) {
                        DLog.d(DownloadManager.this.TAG, "blockComplete -->");
                    }
                }

                public void completed(BaseDownloadTask task) {
                    if (!PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 2492, new Class[]{BaseDownloadTask.class}, Void.TYPE).isSupported) {
                        DLog.d(DownloadManager.this.TAG, "completed -->" + task.getPath());
                        // The stored URL and a sticky START_HOT_FIX event mark success; being
                        // sticky, the event also reaches subscribers that register after it was
                        // posted.
                        SPUtils.put(DLApplication.getAppContext(), "key_hot_fix_url", task.getUrl());
                        EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.Event_Code_START_HOT_FIX, (Object) null));
                    }
                }

                public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                public void error(BaseDownloadTask task, Throwable throwable) {
                    if (!PatchProxy.proxy(new Object[]{task, throwable}, this, changeQuickRedirect, false, 2493, new Class[]{BaseDownloadTask.class, Throwable.class}, Void.TYPE).isSupported) {
                        // Failures are only logged; nothing is stored and no event is posted.
                        DLog.d(DownloadManager.this.TAG, "error -->" + throwable.toString());
                    }
                }

                public void warn(BaseDownloadTask task) {
                }
            }).start();
        }
    }

    public static String getFileSavePath(String savePath, String saveFilePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{savePath, saveFilePath}, (Object) null, changeQuickRedirect, true, 2488, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (TextUtils.isEmpty(saveFilePath)) {
            return "";
        } else {
            // Example: savePath /sdcard/fix and a URL ending in patch.jar give
            // /sdcard/fix/patch.jar, the same name downloadFile writes to; an empty saveFilePath
            // gives an empty string.
            return savePath + File.separator + saveFilePath.substring(saveFilePath.lastIndexOf("/") + 1);
        }
    }

    /**
     * Same outcome as startDownLoadUrl, fetched with a new OkHttpClient. enqueue runs the callback
     * on an OkHttp worker thread, so the file write, the preference update and the event post all
     * happen off the calling thread.
     */
    public void downloadFile(Context context, final String savePath, final String url) {
        if (!PatchProxy.proxy(new Object[]{context, savePath, url}, this, changeQuickRedirect, false, 2489, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            deleteDir(savePath);
            FileUtils.createDir(savePath);
            DLog.i(this.TAG, "savePath=" + savePath);
            new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onFailure(Call call, IOException exception) {
                    if (!PatchProxy.proxy(new Object[]{call, exception}, this, changeQuickRedirect, false, 2494, new Class[]{Call.class, IOException.class}, Void.TYPE).isSupported) {
                        exception.printStackTrace();
                        DLog.i(DownloadManager.this.TAG, "download failed");
                    }
                }

                public void onResponse(Call call, Response response) throws IOException {
                    if (!PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 2495, new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
                        // Only 2xx responses are written; others are closed and logged.
                        if (!response.isSuccessful()) {
                            DLog.i(DownloadManager.this.TAG, "download failed");
                            response.close();
                            return;
                        }
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        FileOutputStream fos = null;
                        try {
                            is = response.body().byteStream();
                            response.body().contentLength();
                            // Written under savePath with the URL's last segment as the file name,
                            // matching getFileSavePath.
                            fos = new FileOutputStream(new File(savePath, url.substring(url.lastIndexOf("/") + 1)));
                            // Copies 2048-byte chunks until read returns -1 at end of stream; a
                            // read may fill less than the buffer, hence write(buf, 0, len).
                            while (true) {
                                int len = is.read(buf);
                                if (len == -1) {
                                    break;
                                }
                                fos.write(buf, 0, len);
                            }
                            fos.flush();
                            DLog.i(DownloadManager.this.TAG, "download success");
                            // Reached only after the whole body was written and flushed; this
                            // mirrors the success step of startDownLoadUrl.
                            SPUtils.put(DLApplication.getAppContext(), "key_hot_fix_url", url);
                            EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.Event_Code_START_HOT_FIX, (Object) null));
                            // Each stream is closed separately and close errors are swallowed, so
                            // they cannot undo a finished download.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException closeError) {
                                }
                            }
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException closeError) {
                                }
                            }
                        } catch (Exception exception) {
                            // Any exception during the copy is logged, the streams are closed, and
                            // no preference or event is written.
                            exception.printStackTrace();
                            DLog.i(DownloadManager.this.TAG, "download failed");
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException closeError) {
                                }
                            }
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException closeError) {
                                }
                            }
                        } catch (Throwable th) {
                            // Throwables that are not Exceptions still close both streams before
                            // being rethrown.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException closeError) {
                                }
                            }
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException closeError) {
                                }
                            }
                            throw th;
                        }
                    }
                }
            });
        }
    }
}
