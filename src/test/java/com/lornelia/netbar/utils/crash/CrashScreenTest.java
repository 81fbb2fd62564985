/*
 * Raises an uncaught exception on a worker thread and follows the app's crash handling to its end.
 * The next activity started is DefaultErrorActivity, whose more-info dialog carries the exception,
 * and whose restart label opens SplashActivity and closes the error screen.
 */
package com.lornelia.netbar.utils.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** An uncaught error anywhere in the app brings up the error screen instead of the system's dialog. */
public class CrashScreenTest extends AppTestCase {

    @Test
    public void aCrashShowsTheErrorScreenWhichRestartsTheApp() throws Exception {
        // The exception is thrown off the test thread, so it reaches the uncaught handler and does
        // not fail the test method itself.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("stream socket closed");
        });
        worker.start();
        // Joining makes sure the handler has run, and so has started the error screen, before the
        // started-activity queue is read.
        worker.join();

        Application app = RuntimeEnvironment.getApplication();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(DefaultErrorActivity.class.getName(), shown.getComponent().getClassName());
        // The screen is built from the very intent the handler started, so the crash details it
        // carries reach the activity.
        DefaultErrorActivity screen = Robolectric.buildActivity(DefaultErrorActivity.class, shown).setup().get();
        TextView restart = screen.findViewById(R.id.tv_restart_app);
        assertEquals(app.getString(R.string.dl_program_crash_occurred_restart_app), restart.getText().toString());

        screen.findViewById(R.id.btn_more_info).performClick();
        AlertDialog details = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String message = shadowOf(details).getMessage().toString();
        assertTrue(message, message.contains("IllegalStateException: stream socket closed"));

        restart.performClick();
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
