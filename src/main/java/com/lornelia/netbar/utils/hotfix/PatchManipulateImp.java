/*
 * Supplies Robust with patch data: fetchPatchList asks the server for the current patch, compares
 * its URL with the one HotFixManager's callback saved, and either starts a download or returns a
 * Patch that points at the stored file. The call blocks on a latch until the request answers.
 * verifyPatch then copies the stored file into the cache directory through copy and sets that copy
 * as the patch's temp path. ensurePatchExist always reports the patch as present, and the loading
 * helpers show and dismiss a loading view.
 */
package com.lornelia.netbar.utils.hotfix;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.FixData;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.GsonUtil;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.other.DownloadManager;
import com.lornelia.netbar.utils.other.log.DLog;
import com.lornelia.netbar.utils.permission.PermissionUtils;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * <p>描述：热更新管理</p>
 */
public class PatchManipulateImp extends PatchManipulate {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the last server answer; onSuccess uses its unine id to build the local file name.
     */
    private FixData.DataBean mFixData;
    /**
     * Filled in onSuccess and returned by fetchPatchList; every call returns the same list object.
     */
    private final List<Patch> patches = new ArrayList<>();
    /**
     * A folder named patch under the app's external files dir; it is set on each fetchPatchList
     * call and used both as the download target and as the local file prefix.
     */
    private String patch_path;

    @Override
    public List<Patch> fetchPatchList(final Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2401, new Class[]{Context.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        patch_path = context.getExternalFilesDir("").getAbsolutePath() + File.separator + "patch";
        final Patch patch = new Patch();
        DLog.d("lmmhotfix", "patch_path is " + patch_path);
        // A count of one: whichever of onSuccess or onFail arrives releases the await below.
        final CountDownLatch latch = new CountDownLatch(1);
        HashMap<String, String> map = new HashMap<>();
        // The auth value is the MD5 of AuthUtil's result over the map, computed while the map is
        // still empty and then added as its only entry.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        DLRequestManger.Api(context).getPatchData(map, new ResponseCallback<FixData>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(FixData response) {
                String lastUrl;
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2409, new Class[]{FixData.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null response or null data skips straight to countDown and leaves patches
                // unchanged.
                if (!(response == null || response.getData() == null)) {
                    mFixData = response.getData();
                    if (mFixData == null) {
                        patches.clear();
                    } else {
                        String url = mFixData.getPatch_url();
                        patch.setUrl(url);
                        patch.setName(mFixData.getUnine_id());
                        lastUrl = (String) SPUtils.get(context, "key_hot_fix_url", "");
                        // isChange is true when the server URL differs from the saved one, e.g.
                        // saved "a" and new "b".
                        boolean isChange = !url.equals(lastUrl);

                        // True if either the read or the write storage permission is granted.
                        boolean per = !PermissionUtils.lacksPermissions(context, "android.permission.READ_EXTERNAL_STORAGE") || !PermissionUtils.lacksPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE");
                        if (per) {
                            DLog.d("lmmhotfix", "有存储权限");
                            // Neither download branch adds anything to patches, so this call
                            // returns no patch for them; the file at patch_path/<unine id> is
                            // listed for loading only in the final branch.
                            if (TextUtils.isEmpty(lastUrl) && !isChange) {
                                DLog.d("lmmhotfix", "去下载 url is " + url);
                                startDownPatchFile(context, url);
                            } else if (isChange) {
                                DLog.d("lmmhotfix", "去下载最新 url is " + url);
                                startDownPatchFile(context, url);
                            } else {
                                patch.setLocalPath(patch_path + File.separator + mFixData.getUnine_id());
                                // Robust loads this class from the patch to learn which classes
                                // the patch replaces.
                                patch.setPatchesInfoImplClassFullName("com.lornelia.netbar.PatchesInfoImpl");
                                patches.add(patch);
                                DLog.d("lmmhotfix", "直接使用" + GsonUtil.ToJsonString(patches));
                            }
                        } else {
                            DLog.d("lmmhotfix", "未有存储权限");
                        }
                    }
                }
                // Released on every success path, including those that skip or only start a
                // download.
                latch.countDown();
            }

            @Override
            public void onFail(String msg, int code) {
                if (PatchProxy.proxy(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, 2410, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                latch.countDown();
            }
        });
        try {
            // Blocks the calling thread until a request callback fires; if interrupted, it stops
            // waiting and returns whatever patches currently holds.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        DLog.d("lmmhotfix", "patches is " + GsonUtil.ToJsonString(patches));
        return patches;
    }

    @Override
    public boolean ensurePatchExist(Patch patch) {
        // Always true, so Robust moves on to verifyPatch without checking the file.
        return true;
    }

    @Override
    public boolean verifyPatch(Context context, Patch patch) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, patch}, this, changeQuickRedirect, false, 2402, new Class[]{Context.class, Patch.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // The copy goes to cache/robust/patch and replaces any earlier copy there.
        patch.setTempPath(context.getCacheDir() + File.separator + "robust" + File.separator + "patch");
        try {
            copy(patch.getLocalPath(), patch.getTempPath());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A missing source or an IO error becomes a RuntimeException instead of a false
            // return.
            throw new RuntimeException("copy source patch to local patch error, no patch execute in path " + patch.getTempPath());
        }
    }

    /**
     * Streams the file 1024 bytes at a time after creating the destination's parent folder. A read
     * of 0 or -1 ends the loop, and the finally blocks close both streams.
     */
    public void copy(String sourcePath, String destinationPath) throws IOException {
        if (PatchProxy.proxy(new Object[]{sourcePath, destinationPath}, this, changeQuickRedirect, false, 2403, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        File sourcefile = new File(sourcePath);
        if (sourcefile.exists()) {
            File destinationFile = new File(destinationPath);
            if (!destinationFile.getParentFile().exists()) {
                destinationFile.getParentFile().mkdirs();
            }
            InputStream is = new FileInputStream(sourcefile);
            try {
                OutputStream os = new FileOutputStream(destinationFile);
                try {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int length = is.read(buffer);
                        if (length > 0) {
                            os.write(buffer, 0, length);
                        } else {
                            return;
                        }
                    }
                } finally {
                    os.close();
                }
            } finally {
                is.close();
            }
        } else {
            // Thrown unchecked, so verifyPatch wraps it in its own message that names the temp
            // path.
            throw new RuntimeException("source patch does not exist ");
        }
    }

    private void startloading(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2404, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LoadingViewUtil.generate(context).show();
    }

    private void stoploading(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2405, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LoadingViewUtil.generate(context).dismiss();
    }

    private void startDownPatch(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2406, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        DownloadManager.create().startDownLoadUrl(patch_path, url);
    }

    /**
     * Passes the URL and patch_path to DownloadManager; patch_path must already have been set by
     * fetchPatchList.
     */
    private void startDownPatchFile(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, this, changeQuickRedirect, false, 2407, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        DownloadManager.create().downloadFile(context, patch_path, url);
    }
}
