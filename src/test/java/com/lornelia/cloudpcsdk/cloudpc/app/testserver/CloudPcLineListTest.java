/*
 * Checks the line list on TestServerActivity. It shows the product's lines with the one in use
 * marked, and it saves a chosen line both to the backend and to preferences. When the backend
 * refuses the switch, nothing changes. open() builds a new page each time, so a second open shows
 * what was stored, not what the old views hold.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelia.backend.Backend;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.CloudPcTestCase;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class CloudPcLineListTest extends CloudPcTestCase {

    /**
     * The page is built from an explicit intent on host. The method waits for at least one adapter
     * row and then lays the rows out so getChildAt returns them.
     */
    private ListView open() {
        TestServerActivity page = Robolectric.buildActivity(TestServerActivity.class,
                new Intent(host, TestServerActivity.class)).setup().get();
        ListView list = page.findViewById(R.id.dl_test_server_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        shadowOf(list).populateItems();
        return list;
    }

    /** name -> delay text, with "*" after the line in use. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each entry is the name text, which here carries a region prefix, then a space, the
            // delay text, and " *" when the selected marker is visible.
            out.add(((TextView) row.findViewById(R.id.dl_test_server_item_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.dl_test_server_item_delay)).getText()
                    + (row.findViewById(R.id.dl_test_server_item_selected).getVisibility() == View.VISIBLE ? " *" : ""));
        }
        return out;
    }

    @Test
    public void theLineListShowsTheLinesAndSavesTheChoice() {
        signIn();
        // The static is set before the page is built because the page reads it while opening; the
        // expected rows below are the three East lines.
        DLBaseTag.mProduct_code_resid = 1;
        ListView list = open();
        assertEquals("[East - East line 1 18 ms *, East - East line 2 42 ms, East - East line 3 130 ms]", rows(list).toString());

        list.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_dialog_hint_right).performClick();
        // The marker moves only after the backend answers, so the test waits for row 1 to end with
        // the marker.
        waitFor(() -> rows(list).get(1).endsWith("*"));
        assertEquals("[East - East line 1 18 ms, East - East line 2 42 ms *, East - East line 3 130 ms]", rows(list).toString());
        assertEquals("1", backend.last("sdk/setSelectIdcMode").get("speed_mode"));
        // The choice must be stored under key_inc_info1; the check only needs the line's id to
        // appear somewhere in the stored string.
        assertTrue(SPController.getInstance().getString("key_inc_info1", "").contains("idc-east-2"));

        // Reopening the page shows the saved choice, which proves the selection was read back from
        // storage.
        assertEquals("[East - East line 1 18 ms, East - East line 2 42 ms *, East - East line 3 130 ms]", rows(open()).toString());
    }

    @Test
    public void aLineThePlatformWillNotSwitchToStaysUnchosen() {
        signIn();
        DLBaseTag.mProduct_code_resid = 1;
        // In this test every setSelectIdcMode request answers 500, so the mode call fails.
        backend.on("sdk/setSelectIdcMode", req -> Backend.fail(500, "busy"));
        ListView list = open();
        list.getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_dialog_hint_right).performClick();
        // The toast is shown from a main-thread callback, so waitFor runs the looper until one
        // appears.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The line could not be set", ShadowToast.getTextOfLatestToast());
        assertEquals("[East - East line 1 18 ms *, East - East line 2 42 ms, East - East line 3 130 ms]", rows(list).toString());
        // After a failed mode call, the test requires that no setSelectedIdc request follows and
        // that nothing is stored under the key.
        assertNull(backend.last("sdk/setSelectedIdc"));
        assertEquals("", SPController.getInstance().getString("key_inc_info1", ""));
    }
}
