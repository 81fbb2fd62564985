/*
 * Opens every activity the manifest declares whose source is under src/main/java, each with the
 * extras its callers pass, and fails once at the end with a list of every screen that could not
 * open. Each screen is built through create, start and resume, left open so its posted work and
 * background answers can run, then paused, stopped and destroyed. Failures are collected rather
 * than thrown, so one broken screen does not hide the others. cause() reduces each failure to its
 * innermost exception and the first frame from the project's own packages.
 */
package com.lornelia.netbar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseCallBack;
import com.lornelia.cloudpcsdk.cloudpc.provider.mannger.DLProviderIntefaceManager;
import com.lornelia.netbar.account.AccountManger;
import com.lornelia.netbar.base.BaseTag;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every activity the manifest declares whose class is in the build opens (create, start, resume) with its layout,
 * given the extras its callers pass where it needs some to open. Library activities (no source under
 * src/main/java) are not walked; a screen that finishes at once by design passes.
 */
public class ManifestScreensTest extends AppTestCase {

    /** The extras the callers pass, for the screens that need some to open. */
    private static Map<String, Bundle> extras(String url) {
        // Keys are full class names as the manifest gives them. url is this test's backend, so the
        // image and video addresses below point at it.
        Map<String, Bundle> m = new HashMap<>();
        Bundle register = new Bundle(); // app RegisterActivityP: InputMobile, InputPwd
        register.putString("InputMobile", "13800000001");
        register.putString("InputPwd", "secret1");
        m.put("com.lornelia.netbar.app.account.register.VerifyPhoneActivity", register);
        Bundle phone = new Bundle(); // app UserInfoActivityP.modificationPhone: ModificationPhoneActivity.PHONENUM_KEY
        // The raw key string must match the constant the callers use, since it is not read from
        // that constant here.
        phone.putString("PhoneNum_key", "13800000001");
        m.put("com.lornelia.netbar.app.account.phonenum.modification.ModificationPhoneActivity", phone);
        Bundle service = new Bundle(); // app HomeFragmentP: ConnectServiceActivity.SID
        service.putInt("SID", 1);
        m.put("com.lornelia.netbar.app.connect.ConnectServiceActivity", service);
        Bundle photos = new Bundle(); // PhotoViewActivity.startActivity
        photos.putStringArrayList("imgInfoList", new ArrayList<>(Arrays.asList(url + "img/1.png")));
        photos.putInt("imgIndex", 0);
        m.put("com.lornelia.netbar.ui.activity.photoview.PhotoViewActivity", photos);
        Bundle video = new Bundle(); // FullVideoPlayActivity.startActivity: VIDEO_TAG
        video.putString("video_url", url + "video/1.mp4");
        m.put("com.lornelia.netbar.ui.activity.video.FullVideoPlayActivity", video);
        Bundle stream = new Bundle(); // MobileGameStreamActivity.startActivity, from the game page's connect
        stream.putString("keyAppPackageName", "com.game.skyrunner");
        stream.putString("accessKey", "mobile-secret-1");
        stream.putString("game_cid", "");
        stream.putString("game_id", "1");
        stream.putString("m_bid", "mobile-key-1");
        stream.putBoolean("keyIsPortrait", false);
        stream.putBoolean("if_using", false);
        // The activity sits in a package named like itself, so its full name repeats
        // MobileGameStreamActivity.
        m.put("com.lornelia.netbar.ui.activity.MobileGameStreamActivity.MobileGameStreamActivity", stream);
        Bundle queue = new Bundle(); // NewWaitActivity.start, from ConnectService / FloatQueueMananer
        queue.putString("ProductName", "PC");
        queue.putString("ServiceCode", "pc_standard");
        // The queue screen gets every value as a string, numbers and the assist flag included.
        queue.putString("UserNum", "3");
        queue.putString("IsOpenQueueAssist", "0");
        m.put("com.lornelia.cloudpcsdk.cloudpc.activity.NewWaitActivity", queue);
        return m;
    }

    /** What the walk leaves in the modules' statics, back as a fresh start has it (tests share one process). */
    @After
    public void resetModules() {
        BaseTag.setIsInitGameStream(false);
        DLBaseCallBack.ifWaitAlive = false;
        DLProviderIntefaceManager.getInstance().setServiceConnectListener(null);
    }

    @Test
    public void everyDeclaredScreenOpens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Asking with GET_ACTIVITIES fills the activities array with every activity the manifest
        // declares, library ones included; the loop filters those out.
        ActivityInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        Map<String, Bundle> extras = extras(backend.url());
        // what the game page does before it opens the cloud screens (stream, queue)
        AccountManger.SDK.init(DLApplication.getApplication());
        List<String> failures = new ArrayList<>();
        int opened = 0;
        for (ActivityInfo info : declared) {
            // The path is relative to the working directory, which must be the module's folder;
            // from anywhere else no source file matches and opened stays 0.
            if (!new File("src/main/java/" + info.name.replace('.', '/') + ".java").exists()) {
                continue; // a library's screen (or a stand-in's)
            }
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(info.name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                // A screen with source but no loadable class counts as a failure, not a skip.
                failures.add(info.name + ": declared, not in the build");
                continue;
            }
            Intent intent = new Intent(app, cls);
            // Screens with no entry in the map are opened with a bare intent.
            if (extras.containsKey(info.name)) {
                intent.putExtras(extras.get(info.name));
            }
            try {
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
                // shown for a second, so what it posts runs while it is open (not on the next screen), and
                // what its requests answer meanwhile (on the backend's and the clients' threads) too
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Six rounds of a real 50 ms sleep and an idle give background threads about 300
                // ms to post answers, which then run while the screen is still open.
                for (int i = 0; i < 6; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                // A screen counts as opened only once it has been shown and its posted work ran
                // without throwing.
                opened++;
                // An exception while closing lands in the same catch and is listed as a failure
                // too.
                c.pause().stop().destroy();
            } catch (Throwable t) {
                failures.add(info.name + ": " + cause(t));
                t.printStackTrace(System.out);
            }
        }
        System.out.println("[screens] " + opened + " opened, " + failures.size() + " failed");
        assertTrue(failures.size() + " screens don't open:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /** The innermost cause and the first frame of the project's code that led to it. */
    private static String cause(Throwable t) {
        Throwable root = t;
        // The loop stops when a cause is null or the exception itself, so a self-caused exception
        // does not loop forever.
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        String at = "";
        for (StackTraceElement e : root.getStackTrace()) {
            // The first frame under one of the two project prefixes is the closest place in the
            // project's own code; if none matches, only the exception text is returned.
            if (e.getClassName().startsWith("com.lornelia") || e.getClassName().startsWith("com.kf5")) {
                at = " at " + e;
                break;
            }
        }
        return root + at;
    }
}
