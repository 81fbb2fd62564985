/*
 * Checks the update flow on the about screen. With a newer release in the backend's home_releases
 * table, the hint offers it, and the dialog's confirm button downloads the APK through the
 * FileDownloader service. The test then checks that the install intent points at the downloaded
 * file through the app's file provider. Before each test, phone() mounts external storage, grants
 * the storage permissions and registers the download service's binder, so the app's bind connects
 * under Robolectric. The second test checks that the loading spinner stops when the update answer
 * has no data.
 */
package com.lornelia.netbar.ui.activity.adout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lornelia.backend.Backend;
import com.lornelia.backend.Store;
import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.other.UpdateManger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The update offered on the about screen: downloaded from the backend to the download dir and handed to the installer. */
public class AboutUpdateTest extends AppTestCase {

    /**
     * Set in phone() before each test and used for permissions, strings and the service binding.
     */
    private Application app;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        // storage mounted and writable, as on the phone the user gave the permission on
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the system runs the download library's service when the app binds it
        Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // The service is created once here and its binder registered for its component, so the
        // app's bind to FileDownloadService reaches a live instance.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service);
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(), binder);
    }

    /** Waits while time passes on the main thread (delayed posts run). */
    private static void waitWhileTimePasses(BooleanSupplier condition) {
        // Each check first moves the main looper on by 100 ms, so posts delayed in time can run
        // between checks.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void aNewVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // A release above 2.2.8 with is_update 1; the last segment of apk_url is the file name the
        // download keeps.
        backend.store.table("home_releases").add(Store.map("version", "2.3.0", "is_update", 1,
                "apk_url", "download/netbar-update.apk", "msg", "Faster connections"));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView hint = about.findViewById(R.id.hint_update);
        waitWhileTimePasses(() -> app.getString(R.string.new_version_ok).equals(hint.getText().toString()));
        // The check sends the app's current version, 2.2.8.
        assertEquals("2.2.8", backend.last("api/update").get("version"));

        hint.performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Faster connections", ((TextView) offer.findViewById(R.id.update_text)).getText().toString());
        // The right button of the offer dialog starts the download.
        offer.findViewById(R.id.dialog_rightBtn).performClick();

        waitWhileTimePasses(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        // The installer gets ACTION_INSTALL_PACKAGE with the APK MIME type and a content URI from
        // the file provider rather than a file URI.
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        String uri = install.getDataString();
        // The path ends in netBar/download followed by the name taken from apk_url.
        assertTrue(uri, uri.startsWith("content://com.lornelia.netbar.fileprovider/") && uri.endsWith("/netBar/download/netbar-update.apk"));
        assertTrue(new File(UpdateManger.getDownloadDir(), "netbar-update.apk").length() > 0);
        // The about screen finishes once it has handed the APK to the installer.
        assertTrue(about.isFinishing());
    }

    @Test
    public void theSpinnerStopsWhenTheUpdateAnswerCarriesNoData() {
        // Backend.ok(null) answers success with no data, the case the spinner has to stop on.
        backend.on("api/update", req -> Backend.ok(null));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View spinner = about.findViewById(R.id.iv_loading);
        // Waiting for the request first keeps the spinner check from being met before the screen
        // has even asked.
        waitWhileTimePasses(() -> backend.last("api/update") != null);
        waitWhileTimePasses(() -> spinner.getVisibility() == View.GONE);
        // The update hint stays visible after the spinner stops.
        assertEquals(View.VISIBLE, about.findViewById(R.id.hint_update).getVisibility());
    }
}
