/*
 * Checks the about screen: the version text, the privacy link that opens the web view with its
 * title and URL, and a debug entry that appears together with the flavor row only after five taps
 * on the icon. The second test taps four times and lets 2.5 s pass, showing that four taps never
 * reveal the entry.
 */
package com.lornelia.netbar.ui.activity.adout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.ui.activity.debugmode.DebugActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The about screen: version, legal pages, and the debug entry behind five taps on the icon. */
public class AboutTest extends AppTestCase {

    @Test
    public void aboutShowsTheVersionAndOpensDebugAfterFiveTapsOnTheIcon() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // 2.2.8 is also the version the update check sends in AboutUpdateTest.
        assertEquals("2.2.8", ((TextView) about.findViewById(R.id.version)).getText().toString());
        View debugEntry = about.findViewById(R.id.tv_open_debug_mode);
        assertEquals(View.GONE, debugEntry.getVisibility());

        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.icon).performClick();
        }
        // Five taps in a row make the entry visible, and the flavor row shows with it.
        waitFor(() -> debugEntry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, about.findViewById(R.id.ry_flavor).getVisibility());
        debugEntry.performClick();
        assertEquals(DebugActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        about.findViewById(R.id.tv_about_privacy_statement).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("Privacy Policy", privacy.getStringExtra(WebViewActivity.TITLE_KEY));
        // The URL extra is compared with the constant itself, so a change to
        // NETBAR_PRIVACY_DECLARE needs no change here.
        assertEquals(Constant.NETBAR_PRIVACY_DECLARE, privacy.getStringExtra(WebViewActivity.URL_KEY));
    }

    @Test
    public void fewerThanFiveTapsLeaveTheDebugEntryHidden() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        for (int i = 0; i < 4; i++) {
            about.findViewById(R.id.icon).performClick();
        }
        // 2.5 s of real time pass before the check, so the four taps have no later fifth tap to
        // join; waitFor with a true condition then runs once before the visibility is read.
        Thread.sleep(2500);
        waitFor(() -> true);
        assertEquals(View.GONE, about.findViewById(R.id.tv_open_debug_mode).getVisibility());
    }
}
