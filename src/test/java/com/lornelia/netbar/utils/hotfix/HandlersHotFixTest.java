/*
 * Drives HotFixManager.getPatchData through three rounds against the test backend. With the
 * setting off, it sends nothing. With the setting on but no storage permission, it fetches the
 * patch list and downloads nothing. With permission, it downloads patch_61_1 and posts a sticky
 * START_HOT_FIX event, and the next call hands the file to Robust. Progress is read from log lines
 * tagged HotFixManager and from request counts, so each round waits on those before asserting.
 */
package com.lornelia.netbar.utils.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.bean.MessageEvent;
import com.lornelia.netbar.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;

/** The hot-fix check the splash (and the SDK's code 600) runs: patch list, download, Robust. */
public class HandlersHotFixTest extends AppTestCase {

    @Before
    public void freshProcess() throws Exception {
        // The manager is a process-wide singleton holding the first context; each test is a new process.
        Field instance = HotFixManager.class.getDeclaredField("instance");
        // The field is private, so it is opened by reflection before being cleared, and the next
        // getInstance builds a manager around this test's application.
        instance.setAccessible(true);
        instance.set(null, null);
        // Sticky events stay in the default bus between tests, so clearing them keeps the download
        // round's wait from passing on a leftover event.
        EventBus.getDefault().removeStickyEvent(MessageEvent.class);
        AppInfo.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Scans every log line under the HotFixManager tag for the substring. It returns false when
     * none matches, including when nothing was logged.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HotFixManager")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @After
    public void noHotFixEventLeft() {
        EventBus.getDefault().removeStickyEvent(MessageEvent.class);
    }

    @Test
    public void theHotFixCheckAsksForPatchesAndAppliesNone() {
        Application app = RuntimeEnvironment.getApplication();
        File patch = new File(app.getExternalFilesDir(""), "patch/patch_61_1");
        // Off (the setting "key_is_fix"): no check. Without storage: the list is fetched, nothing downloaded.
        HotFixManager.getInstance(app).getPatchData();
        SPController.getInstance().setBooleanValue("key_is_fix", true);
        HotFixManager.getInstance(app).getPatchData();
        waitFor(() -> logged("onPatchListFetched"));
        assertEquals(1, backend.requests("api/getPatches").size());
        assertTrue(logged("onPatchListFetched result is true data is []"));
        assertTrue(backend.requests("patches/patch_61_1").isEmpty());

        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        HotFixManager.getInstance(app).getPatchData();
        // The round counts as done only once both the patch file and the sticky event exist.
        waitFor(() -> patch.isFile() && EventBus.getDefault().getStickyEvent(MessageEvent.class) != null);
        assertEquals("61", backend.last("api/getPatches").get("app_version_code"));
        // The stored URL is the backend root plus the patch path, so it follows whatever address
        // the backend was given.
        assertEquals(backend.url() + "patches/patch_61_1", SPUtils.get(app, "key_hot_fix_url", ""));
        assertEquals(MessageEvent.EventCode.Event_Code_START_HOT_FIX,
                EventBus.getDefault().getStickyEvent(MessageEvent.class).getCode());

        // The downloaded patch is handed to Robust on the next check (open screens run it on that event).
        HotFixManager.getInstance(app).getPatchData();
        waitFor(() -> logged("onPatchApplied"));
        // A minimum, not an exact count: three checks were made, and any further list requests do
        // not fail the test.
        assertTrue(backend.requests("api/getPatches").size() >= 3);
        assertTrue(new File(app.getCacheDir(), "robust/patch").isFile());
        assertTrue(logged("onPatchApplied result is false"));
    }
}
