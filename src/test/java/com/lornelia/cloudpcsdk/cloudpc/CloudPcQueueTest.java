/*
 * Robolectric tests of the cloud PC queue. Connecting to the busy product pc_gaming gives the game
 * page code 240 and starts the queue page, which then polls queue info once per ten seconds of
 * main looper time. Tests sign in, build that page through queuePage, and move the clock with
 * tenSecondsLater. They count the requests the backend received on each path to check when polling
 * runs and when it stops. Every connect callback is stored in order in results as a pair of
 * connected flag and code, so a later answer is read at index 1.
 */
package com.lornelia.cloudpcsdk.cloudpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.activity.NewWaitActivity;
import com.lornelia.cloudpcsdk.cloudpc.activity.QueueAssistActivity;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.TestServerActivity;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudPcQueueTest extends CloudPcTestCase {

    /** What the game page heard from its connect: {connected 1/0, code}. */
    private final List<int[]> results = new ArrayList<>();

    /** Asks for a cloud PC of the product as the game page does. */
    private void connect(String productCode) {
        DLPcProviderApi.getInstance().setShowLoading(false).connectService(host, productCode,
                new ArrayList<>(Collections.singletonList(new ServiceData())), new ServiceData.MainGameInfo(),
                (ok, code, msg) -> results.add(new int[]{ok ? 1 : 0, code}));
    }

    /** Connects to the busy product and opens the queue page the module starts. */
    private NewWaitActivity queuePage() {
        connect("pc_gaming");
        waitFor(() -> !results.isEmpty());
        // The first answer is expected to be 240, and the module then starts the queue page from
        // host.
        assertEquals(240, results.get(0)[1]);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(NewWaitActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NewWaitActivity.class, next).setup().get();
    }

    private static void tenSecondsLater() {
        // Runs the main looper through ten seconds, which is one queue poll step in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private static String text(NewWaitActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void connectingWhenAllMachinesAreBusyShowsTheQueueUntilAMachineIsGiven() {
        signIn();
        NewWaitActivity page = queuePage();
        assertEquals("您正在队列中", text(page, R.id.vip_level));
        TextView number = page.findViewById(R.id.wait_num);
        // Two queue info requests are made before any tick, and the place must be a plain number
        // before it is parsed.
        waitFor(() -> backend.requests("sdk/getQueueInfo").size() == 2 && number.getText().toString().matches("\\d+"));
        int first = Integer.parseInt(number.getText().toString());

        tenSecondsLater();
        // After one tick, a third request follows and the place must have dropped below its first
        // value.
        waitFor(() -> backend.requests("sdk/getQueueInfo").size() == 3 && Integer.parseInt(number.getText().toString()) < first);
        assertFalse(page.isFinishing());

        tenSecondsLater();
        // The second tick ends the queue. A second connectService request is made, the game page
        // hears a second answer (connected, with code 200), and the page finishes.
        waitFor(() -> results.size() == 2);
        assertEquals(1, results.get(1)[0]);
        assertEquals(200, results.get(1)[1]);
        assertEquals(2, backend.requests("sdk/connectService").size());
        assertTrue(page.isFinishing());
        tenSecondsLater();
        // Once the page has finished and another ten seconds pass, the total stands at four queue
        // info requests.
        assertEquals(4, backend.requests("sdk/getQueueInfo").size());
    }

    @Test
    public void vipAndMonthlyCardUsersSeeTheFastQueueWording() {
        // The monthly flag is stored before sign-in and queuePage, and the page then shows the
        // fast queue wording.
        SPController.getInstance().setBooleanValue("key_is_monthly_user", true);
        signIn();
        NewWaitActivity monthly = queuePage();
        assertEquals("您正在极速排队中", text(monthly, R.id.vip_level));
        monthly.findViewById(R.id.cancelQueue).performClick();

        SPController.getInstance().setBooleanValue("key_is_monthly_user", false);
        // results is cleared because queuePage checks results.get(0), which must be the new
        // connect's answer.
        results.clear();
        // signIn with another user reports success as a boolean. This user also gets the fast
        // queue wording and hint with the monthly flag off.
        assertTrue(signIn("vip_player", "13800000002"));
        NewWaitActivity page = queuePage();
        assertEquals("您正在极速排队中", text(page, R.id.vip_level));
        assertEquals("极速排队，游戏快人一步", text(page, R.id.tv_hint));
    }

    @Test
    public void leavingTheQueueClosesThePageAndStopsWaiting() {
        signIn();
        NewWaitActivity page = queuePage();
        waitFor(() -> backend.requests("sdk/getQueueInfo").size() == 2);
        page.findViewById(R.id.cancelQueue).performClick();
        // The page has finished by the time cancelQueue has been sent.
        waitFor(() -> backend.last("sdk/cancelQueue") != null);
        assertTrue(page.isFinishing());
        tenSecondsLater();
        tenSecondsLater();
        // Two ticks later there is no further queue info request, connectService request or
        // callback, so leaving stopped the polling.
        assertEquals(2, backend.requests("sdk/getQueueInfo").size());
        assertEquals(1, backend.requests("sdk/connectService").size());
        assertEquals(1, results.size());
    }

    @Test
    public void rechargeOnTheQueuePageGoesToTheHostAndKeepsThePlace() {
        signIn();
        NewWaitActivity page = queuePage();
        page.findViewById(R.id.vip_change).performClick();
        // The recharge click adds 100 to common, finishes the page and sends no cancelQueue, so
        // the queue place is kept.
        assertEquals(Collections.singletonList(100), common);
        assertTrue(page.isFinishing());
        assertNull(backend.last("sdk/cancelQueue"));
    }

    @Test
    public void queueAssistSwitchedOnShowsOnTheQueuePage() {
        signIn();
        NewWaitActivity page = queuePage();
        CheckBox assistBox = page.findViewById(R.id.check_box_queue);
        waitFor(() -> backend.requests("sdk/getQueueInfo").size() == 2);
        // The box is still unchecked after the first polls.
        assertFalse(assistBox.isChecked());

        page.findViewById(R.id.layout_queue).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(QueueAssistActivity.class.getName(), next.getComponent().getClassName());
        QueueAssistActivity assist = Robolectric.buildActivity(QueueAssistActivity.class, next).setup().get();
        ImageView switchIcon = assist.findViewById(R.id.iv_auxiliary_queue);
        assertFalse(switchIcon.isSelected());
        assist.findViewById(R.id.ll_auxiliary_queue).performClick();
        // The switch is selected once the assist setting is sent, with queue_assist set to 1.
        waitFor(switchIcon::isSelected);
        assertEquals("1", backend.last("sdk/setQueueAssist").get("queue_assist"));

        tenSecondsLater();
        // The queue page checks its box only after the next tick's poll.
        waitFor(assistBox::isChecked);
    }

    @Test
    public void choosingALineWhileQueuedAsksAgainOnTheNewLine() {
        signIn();
        NewWaitActivity page = queuePage();
        waitFor(() -> backend.requests("sdk/getQueueInfo").size() == 2);
        // mProduct_code_resid is set before the line list opens, and the list is then expected to
        // hold two lines.
        DLBaseTag.mProduct_code_resid = 2;
        TestServerActivity lines = Robolectric.buildActivity(TestServerActivity.class,
                new Intent(host, TestServerActivity.class)).setup().get();
        ListView list = lines.findViewById(R.id.dl_test_server_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // populateItems lays out the list's rows, so getChildAt(1), the second line, exists to
        // click.
        shadowOf(list).populateItems();
        list.getChildAt(1).performClick();
        // The dialog's right button confirms the choice, and the Saved toast shows it was stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_dialog_hint_right).performClick();
        waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));

        tenSecondsLater();
        // On the next tick the game page hears 241, the old queue page finishes, and a new one is
        // started for the new line.
        waitFor(() -> results.size() == 2);
        assertEquals(241, results.get(1)[1]);
        assertTrue(page.isFinishing());
        Intent again = shadowOf(host).getNextStartedActivity();
        assertEquals(NewWaitActivity.class.getName(), again.getComponent().getClassName());
    }
}
