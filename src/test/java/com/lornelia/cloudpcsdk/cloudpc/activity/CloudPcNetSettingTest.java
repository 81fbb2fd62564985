/*
 * Drives the network-setting page and the delay-test page as a user would. The first test opens
 * the setting page through the SDK and checks that the line row starts nothing while automatic
 * choice is on. It then turns automatic off through a confirm dialog, opens the delay test from
 * the same row and moves to another line. The second test checks where the title bar puts the
 * retest text and that a real touch on the back arrow finishes the page. Robolectric does not
 * launch started intents, so the test builds each page from the intent the code started, and it
 * checks backend calls by their last recorded parameters.
 */
package com.lornelia.cloudpcsdk.cloudpc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.CloudPcTestCase;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class CloudPcNetSettingTest extends CloudPcTestCase {

    /**
     * Reads a row's TextView by id; the cast throws if the id names a view of another type.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The delay test's rows: name, delay, "*" after the line in use. */
    private static String rows(ListView list) {
        // populateItems lays out the adapter's current items as children, so the loop sees the
        // data as it is now, not as of the last layout.
        shadowOf(list).populateItems();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes name, space, delay, then " *" if the selected marker is visible,
            // followed by ", "; a five-row list therefore ends in a trailing comma and space, as
            // the expected strings show.
            out.append(text(row, R.id.dl_test_server_item_name)).append(' ').append(text(row, R.id.dl_test_server_item_delay))
                    .append(row.findViewById(R.id.dl_test_server_item_selected).getVisibility() == View.VISIBLE ? " *" : "").append(", ");
        }
        return out.toString();
    }

    @Test
    public void switchingToManualLinesOpensTheDelayTestWhereTheUserMovesToAnotherLine() {
        signIn();
        List<Boolean> changed = new ArrayList<>();
        // changed::add records every value the page reports back; the test later waits for the
        // first one, which comes after the mode switch.
        DLPcApi.getInstance().toNewSettingPage(host, changed::add);
        // toNewSettingPage only starts an intent on host; the page is built here from the intent
        // that was recorded.
        TestNetSettingActivity settings = Robolectric.buildActivity(TestNetSettingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = settings.findViewById(R.id.settingAct_listView);
        shadowOf(list).populateItems();
        CheckBox auto = list.getChildAt(0).findViewById(R.id.settingAct_item_checkBox);
        assertTrue(auto.isChecked());
        assertEquals("Automatic", text(list.getChildAt(1), R.id.settingAct_item_rightDescription));
        // While automatic choice is checked, tapping the line row must not start any activity.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertNull(shadowOf(settings).getNextStartedActivity());

        // Unchecking automatic opens a confirm dialog, and its right button confirms it; after
        // that, setSelectIdcMode must have been sent with speed_mode "1".
        auto.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_dialog_hint_right).performClick();
        waitFor(() -> !changed.isEmpty());
        assertEquals("1", backend.last("sdk/setSelectIdcMode").get("speed_mode"));
        // The rows are laid out again so they show the state after the switch, not the one read
        // before it.
        shadowOf(list).populateItems();
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.settingAct_item_checkBox)).isChecked());
        assertEquals("Manual", text(list.getChildAt(1), R.id.settingAct_item_rightDescription));

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent delayTest = shadowOf(settings).getNextStartedActivity();
        assertEquals(TestServerListActivity.class.getName(), delayTest.getComponent().getClassName());
        TestServerListActivity page = Robolectric.buildActivity(TestServerListActivity.class, delayTest).setup().get();
        ListView lines = page.findViewById(R.id.testServerAct_listView);
        // The lines load in the background, so the test waits until all five are in the adapter
        // before it reads them.
        waitFor(() -> lines.getAdapter().getCount() == 5);
        // The line in use is listed first with its marker, and the others follow by rising delay:
        // 18, 35, 42, 77, 130 ms.
        assertEquals("East line 1 18 ms *, South line 1 35 ms, East line 2 42 ms, South line 2 77 ms, East line 3 130 ms, ", rows(lines));

        lines.getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_dialog_hint_right).performClick();
        waitFor(() -> rows(lines).startsWith("East line 2 42 ms *"));
        assertEquals("East line 2 42 ms *, East line 1 18 ms, South line 1 35 ms, South line 2 77 ms, East line 3 130 ms, ", rows(lines));
        // The id sent to changeServer is the chosen line's server id.
        assertEquals("idc-east-2", backend.last("sdk/changeServer").get("server_id"));
    }

    @Test
    public void theRetestTextSitsAtTheTitleBarsRightEndAndTheBackArrowClosesTheDelayTest() {
        signIn();
        TestServerListActivity page = Robolectric.buildActivity(TestServerListActivity.class).setup().get();
        // Running posted work first makes sure the title bar has been laid out, so the positions
        // read below are real.
        shadowOf(Looper.getMainLooper()).idle();
        DLTitleBar bar = page.findViewById(R.id.title_bar);
        TextView retest = bar.getmTvRight();
        View back = bar.findViewById(R.id.dl_title_bar_back);
        assertEquals(page.getString(R.string.dl_retest_netDelay), retest.getText().toString());
        // The retest text's right edge must equal the bar's width, and its left edge must not
        // reach into the back arrow.
        assertEquals(bar.getWidth(), retest.getRight());
        assertTrue(retest.getLeft() >= back.getRight());

        // a finger on the back arrow
        float x = back.getLeft() + back.getWidth() / 2f;
        float y = back.getTop() + back.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down/up pair at the arrow's centre is sent to the bar itself rather than calling
        // performClick, so it tests that the touch reaches the arrow through the bar's layout.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click's work is posted, so the looper must run before the page counts as finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
