/*
 * Drives the message centre through Robolectric against the shared backend. Each test signs a user
 * in, opens MessageActivity and checks its two tabs (system and activities) against the seeded
 * messages and the read-state requests they send. The unread count is fetched fresh through
 * AccountManger each time, so every check sees what the backend reports at that moment. The second
 * test adds twenty messages and cuts the network, then checks that a pull-up for more restores the
 * list without sending a request.
 */
package com.lornelia.netbar.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.AccountManger;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.bean.QQState;
import com.lornelia.netbar.ui.activity.search.CatalogueTestCase;
import com.lornelia.netbar.widget.textview.MoreTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/** A tall screen: every message of a tab is on it. */
@Config(qualifiers = "w360dp-h1400dp")
public class MessageTest extends CatalogueTestCase {

    /** The unread count as the home screen's message dot asks for it. */
    private int unread() {
        // The one-element array lets the anonymous callback write the result. -1 means no answer
        // yet, since any real count is zero or more.
        int[] count = {-1};
        AccountManger.getManger(RuntimeEnvironment.getApplication()).getNotReadMessageCount(new BaseCallBack.UserInfoCallBack() {
            @Override
            public void onResult(Object data) {
            }

            @Override
            public void onQQState(QQState qqState) {
            }

            @Override
            public void onMessageCount(int c) {
                count[0] = c;
            }

            @Override
            public void onFail(String error) {
            }
        });
        // Only onMessageCount fills the slot, so a failed call leaves -1 and this wait cannot end
        // through it.
        waitFor(() -> count[0] >= 0);
        return count[0];
    }

    @Test
    public void messagesListOpenOneAndMarkAllRead() {
        signIn("13800000041");
        // Five matches the three system rows and two activity rows checked below, all still unread
        // for the new account.
        assertEquals(5, unread());

        // opened as the mine tab's message row does
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        // The fragment's list only exists once the tab is built, so the wait first checks that the
        // view is there and then that all three rows are laid out as children.
        waitFor(() -> a.findViewById(R.id.ry_fra_system) != null
                && ((RecyclerView) a.findViewById(R.id.ry_fra_system)).getChildCount() == 3);
        RecyclerView system = a.findViewById(R.id.ry_fra_system);
        assertEquals(Arrays.asList("New games added", "Maintenance on Sunday", "Welcome aboard"),
                column(system, R.id.message_title));
        assertEquals(View.VISIBLE, system.getChildAt(0).findViewById(R.id.iv_message_red_point).getVisibility());

        // reading a message's full text marks it read
        ((MoreTextView) system.getChildAt(1).findViewById(R.id.more)).getDetailView().performClick();
        // Opening the full text of the second row sends its msgid, 2, and the count falls from 5
        // to 4.
        waitFor(() -> backend.last("api/messageCenter/setUserMessageRead") != null);
        assertEquals("2", backend.last("api/messageCenter/setUserMessageRead").get("msgid"));
        assertEquals(4, unread());

        // the activities tab, then everything marked read at once
        a.findViewById(R.id.tv_exercise).performClick();
        waitFor(() -> a.findViewById(R.id.ry_fra_exercise) != null
                && ((RecyclerView) a.findViewById(R.id.ry_fra_exercise)).getChildCount() == 2);
        RecyclerView exercise = a.findViewById(R.id.ry_fra_exercise);
        assertEquals(Arrays.asList("Invite a friend", "Weekend double time"), column(exercise, R.id.message_title));
        // Moves the clock a second so that a click-interval guard does not swallow the clear click
        // right after the tab click.
        aMomentLater();
        a.findViewById(R.id.blur_iv_clear).performClick();
        // Clear-all is sent as one request whose msgid is "0". After it the count is 0, and rows
        // already drawn hide their red dot too.
        waitFor(() -> "0".equals(backend.last("api/messageCenter/setUserMessageRead").get("msgid")));
        assertEquals(0, unread());
        assertEquals(View.INVISIBLE, exercise.getChildAt(0).findViewById(R.id.iv_message_red_point).getVisibility());
    }

    /** A finger pulls the end of the list up past the loading footer and lets go. */
    private static void pullUp(View pulled, RecyclerView list) {
        // The list is brought to its last item and the looper idled, so layout has settled before
        // the gesture starts.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        float y = pulled.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The gesture is a down at mid-height, a 50-pixel move, then a move to 650 pixels above
        // the start, then a release there. All events share down time t and are 50 ms apart.
        pulled.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        pulled.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y - 50, 0));
        pulled.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y - 650, 0));
        pulled.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, y - 650, 0));
        // One second of idling lets the release animation and any posted work finish before the
        // caller reads translationY.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pullingUpForMoreWithoutNetworkPutsTheListBack() {
        signIn("13800000041");
        // msgid is 100*(type+1)+i, so system messages (type 0) get 101 to 110 and activity
        // messages (type 1) get 201 to 210. ctime steps back 86400 seconds for each i, so Notice 1
        // is the newest.
        for (int i = 1; i <= 10; i++) { // 10 more of each kind: both first pages of 10 are full
            for (int type = 0; type <= 1; type++) {
                backend.store.table("messages").add(Store.map("msgid", 100 * (type + 1) + i, "msg_type", type,
                        "content_type", 0, "click_type", 0, "msg_title", "Notice " + i, "msg_content", "Notice " + i + ".",
                        "image_url", "", "click_event", "", "ctime", String.valueOf(1735689600 - i * 86400)));
            }
        }
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        waitFor(() -> a.findViewById(R.id.ry_fra_system) != null
                && ((RecyclerView) a.findViewById(R.id.ry_fra_system)).getChildCount() > 0);
        RecyclerView system = a.findViewById(R.id.ry_fra_system);
        assertEquals(10, system.getAdapter().getItemCount());

        // the network goes away; pulling up for more puts the list back, asking nothing
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored before the activities tab is
        // opened.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        pullUp(a.findViewById(R.id.message_ssystem_RefreshLayout), system);
        assertEquals(0f, system.getTranslationY(), 0f); // the loading footer is closed again
        assertEquals(10, system.getAdapter().getItemCount());

        // the same on the activities tab, opened while online
        shadowOf(net).setActiveNetworkInfo(online);
        a.findViewById(R.id.tv_exercise).performClick();
        waitFor(() -> a.findViewById(R.id.ry_fra_exercise) != null
                && ((RecyclerView) a.findViewById(R.id.ry_fra_exercise)).getChildCount() > 0);
        RecyclerView exercise = a.findViewById(R.id.ry_fra_exercise);
        assertEquals(10, exercise.getAdapter().getItemCount());
        shadowOf(net).setActiveNetworkInfo(null);
        pullUp(a.findViewById(R.id.message_exercise_RefreshLayout), exercise);
        assertEquals(0f, exercise.getTranslationY(), 0f);
        // Two fetches in all, one for each tab when it opened. Neither pull-up added a request.
        assertEquals(2, backend.requests("api/messageCenter/fetchUserMessage").size());
    }
}
