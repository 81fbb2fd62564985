/*
 * Robolectric tests that drive KF5ChatActivity against the test backend held in `backend` and read
 * what the service received from that backend's request log. Each test signs a chat user in with
 * signInToChat, which saves the token and id in SPUtils, and then opens the chat with openChat,
 * which goes through the menu as the program does. openChat waits for the first sync only when a
 * token is saved, so the order of those two calls decides whether the screen is ready when it
 * returns. Agent replies come in by polling, so tests that wait for them use waitPolling, which
 * moves the main looper clock forward. Plain waitFor does not move the clock. row and progressOf
 * find a message by its text in the list adapter.
 */
package com.kf5.sdk.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.widget.ChatListView;
import com.kf5.sdk.system.init.UserInfoAPI;
import com.kf5.sdk.system.internet.HttpRequestCallback;
import com.kf5.sdk.system.utils.JSONUtils;
import com.kf5.sdk.system.utils.SPUtils;
import com.lornelia.backend.ChatRoutes;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.MenuActivityTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class ChatScreenTest extends MenuActivityTestCase {

    @Test
    public void aTextSentIsShownAndMarkedSent() {
        // The sign-in must come before openChat, because openChat only waits for a sync when
        // SPUtils already holds a token.
        signInToChat("player7");
        KF5ChatActivity chat = openChat().get();

        send(chat, "My game does not start");

        // progressOf gives -1 while no row has this text, so the wait cannot pass until the row
        // exists and its spinner is gone.
        waitFor(() -> backend.last("kf5/chat/send") != null && progressOf(chat, "My game does not start") == View.GONE);
        assertEquals("chat.msg", backend.last("kf5/chat/send").get("type"));
        assertEquals("My game does not start", backend.last("kf5/chat/send").get("content"));
        // A row that was sent has no click handler on its progress area, while a failed row does
        // (see the resend test).
        assertFalse(row(chat, "My game does not start").findViewById(R.id.kf5_progress_layout).hasOnClickListeners());
    }

    @Test
    public void historyLoadsOnReopening() {
        // The chat user id is kept so ChatRoutes.agentSay can address the reply to this user.
        int me = signInToChat("player7");
        ActivityController<KF5ChatActivity> first = openChat();
        send(first.get(), "Where is my order?");
        waitFor(() -> progressOf(first.get(), "Where is my order?") == View.GONE);
        // The first screen is torn down fully, so the second openChat builds a fresh activity that
        // has to load its history from the service.
        first.pause().stop().destroy();
        int reply = ChatRoutes.agentSay(backend, me, "It is on its way");
        // The number of syncs before reopening, so that index `syncs` below picks the first sync
        // sent by the reopened screen.
        int syncs = backend.requests("kf5/chat/sync").size();

        KF5ChatActivity again = openChat().get();

        waitFor(() -> row(again, "It is on its way") != null);
        assertNotNull(row(again, "Where is my order?"));
        // the page of history came first: the poll asks only for what came after it
        assertEquals(String.valueOf(reply), backend.requests("kf5/chat/sync").get(syncs).get("after_id"));
    }

    @Test
    public void anAgentMessageArrivesAndShows() {
        int me = signInToChat("player7");
        KF5ChatActivity chat = openChat().get();

        ChatRoutes.agentSay(backend, me, "Hello, how can I help?");

        // The message reaches the screen only through a poll, so the clock has to move; waitFor
        // alone would never see it.
        waitPolling(() -> row(chat, "Hello, how can I help?") != null);
        assertEquals("Agent Mia", ((TextView) chat.findViewById(R.id.kf5_title)).getText().toString());
    }

    @Test
    public void aRatingIsSent() {
        int me = signInToChat("player7");
        KF5ChatActivity chat = openChat().get();
        ChatRoutes.agentSay(backend, me, "Anything else?");
        waitPolling(() -> row(chat, "Anything else?") != null);

        // The title bar's right text opens the rating dialog.
        chat.findViewById(R.id.kf5_right_text_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup levels = dialog.findViewById(R.id.kf5_rating_level_group);
        ((RadioButton) levels.getChildAt(3)).setChecked(true);
        dialog.findViewById(R.id.kf5_rating_submit).performClick();

        waitFor(() -> !ChatRoutes.ratings(backend, me).isEmpty());
        // Checking child 3 of the level group is expected to send rating 4, so levels map index i
        // to rating i + 1.
        assertEquals(Collections.singletonList(4), ChatRoutes.ratings(backend, me));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anAgentGroupIsPicked() {
        int me = signInToChat("player7");
        KF5ChatActivity chat = openChat().get();
        send(chat, "The game lags");
        // The first message sent starts the agent group picker, and Robolectric only records that
        // start.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgentGroupChoseActivity.class.getName(), pick.getComponent().getClassName());

        // The picker is built from the captured intent by hand, since Robolectric does not launch
        // started activities itself.
        AgentGroupChoseActivity groups = Robolectric.buildActivity(AgentGroupChoseActivity.class, pick).setup().get();
        ListView list = groups.findViewById(R.id.kf5_listView);
        int position = positionOf(list, "Games and cloud PCs");
        // The row view comes from the adapter, and the position is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);

        // Both the queue request naming the "games" group and a notice row with the queue number
        // 1, formatted through kf5_update_queue_num, must appear.
        waitFor(() -> backend.last("kf5/chat/queue") != null && "games".equals(backend.last("kf5/chat/queue").get("group_key"))
                && row(chat, chat.getString(R.string.kf5_update_queue_num, 1)) != null);
        assertTrue(groups.isFinishing());
        ChatRoutes.agentSay(backend, me, "Tom here, let's look at the lag");
        waitPolling(() -> row(chat, "Tom here, let's look at the lag") != null);
        assertEquals("Agent Tom", ((TextView) chat.findViewById(R.id.kf5_title)).getText().toString());
    }

    @Test
    public void errorsTheVisitorSees() {
        // Not signed in to the chat: no conversation, the title says so.
        KF5ChatActivity stranger = openChat().get();
        // No token is saved in this test yet, so openChat returns without waiting for a sync; the
        // title has to reach the not-connected text by itself.
        waitFor(() -> stranger.getString(R.string.kf5_not_connected).equals(
                ((TextView) stranger.findViewById(R.id.kf5_title)).getText().toString()));
        assertTrue(backend.requests("kf5/chat/connect").isEmpty());

        // Signed in, but no agent has served yet: the rating is refused and the reason shown.
        signInToChat("player7");
        KF5ChatActivity chat = openChat().get();
        // The rating dialog opens here before any agent has replied, and the lowest level (child
        // 0) is chosen.
        chat.findViewById(R.id.kf5_right_text_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) ((RadioGroup) dialog.findViewById(R.id.kf5_rating_level_group)).getChildAt(0)).setChecked(true);
        dialog.findViewById(R.id.kf5_rating_submit).performClick();
        // The refusal reason is expected as the latest toast text.
        waitFor(() -> "no agent has served this conversation yet".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aTextThatFailedIsSentAgainOnResend() throws Exception {
        signInToChat("player7");
        KF5ChatActivity chat = openChat().get();
        // With the backend stopped, the send fails and the row should get a click handler for
        // resending.
        backend.stop();
        send(chat, "Are you there?");
        waitFor(() -> row(chat, "Are you there?") != null
                && row(chat, "Are you there?").findViewById(R.id.kf5_progress_layout).hasOnClickListeners());
        // Nothing reached the service while it was down.
        assertTrue(backend.requests("kf5/chat/send").isEmpty());

        backend.start();
        // The app is pointed at backend.url() again after the restart, before the resend.
        pointAppAt(chat, backend.url());
        row(chat, "Are you there?").findViewById(R.id.kf5_progress_layout).performClick();
        // Tapping the failed row asks for confirmation; the positive button sends again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> progressOf(chat, "Are you there?") == View.GONE && !backend.requests("kf5/chat/send").isEmpty());
        // Exactly one send request: the failed try never arrived, so the resend is the only one.
        assertEquals(1, backend.requests("kf5/chat/send").size());
        assertFalse(row(chat, "Are you there?").findViewById(R.id.kf5_progress_layout).hasOnClickListeners());
    }

    @Test
    public void theListFooterHidesAndShowsAgain() {
        KF5ChatActivity chat = openChat().get();
        ChatListView list = chat.findViewById(R.id.kf5_chat_list_view);
        // With no user signed in, the list still has its single footer.
        assertEquals(1, list.getFooterViewsCount());
        ListAdapter adapter = list.getAdapter();

        list.hideFooter();
        // The footer is the adapter's last position; hiding it keeps the view in place but GONE
        // rather than removing it.
        assertEquals(View.GONE, adapter.getView(adapter.getCount() - 1, null, list).getVisibility());
        list.showFooter();
        assertEquals(View.VISIBLE, adapter.getView(adapter.getCount() - 1, null, list).getVisibility());
    }

    // ---- helpers ----

    /** Signs the chat user in as the app does after its own login (LoginCustomService); returns the chat user id. */
    private int signInToChat(String username) {
        Map<String, String> params = new ArrayMap<>();
        // The chat user's email is the app username plus the suffix kept in SPUtils.
        params.put("email", username + SPUtils.getEmailSuffix());
        // A one-slot array lets the callback hand back the result. It stays null until a callback
        // runs, and failure stores "" so the wait still ends.
        String[] answer = new String[1];
        UserInfoAPI.getInstance().createUser(params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(String result) {
                answer[0] = "";
            }
        });
        waitFor(() -> answer[0] != null);
        // The user object sits under data.user in the answer.
        JSONObject user = JSONUtils.getJSONObject(JSONUtils.getJSONObject(JSONUtils.parseJson(answer[0]), "data"), "user");
        // Token and id are saved where the app keeps them; openChat reads the token to decide
        // whether to wait.
        SPUtils.saveUserToken(JSONUtils.getString(user, "userToken"));
        SPUtils.saveUserId(JSONUtils.getInt(user, "id"));
        return JSONUtils.getInt(user, "id");
    }

    /**
     * Opens the chat as the program does, from the mine tab's "service" item, and waits until it is ready
     * for the visitor.
     */
    private ActivityController<KF5ChatActivity> openChat() {
        MenuActivity menu = openMenu();
        // Tab index 2 is the mine tab, whose service item starts the chat.
        tab(menu, 2).performClick();
        menu.findViewById(com.lornelia.netbar.R.id.service).performClick();
        // Taking the started intent also removes it from the queue, so the chat activity is built
        // from it by hand.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The count is read before setup so the wait below only passes on a sync sent by this new
        // screen.
        int syncs = backend.requests("kf5/chat/sync").size();
        ActivityController<KF5ChatActivity> controller = Robolectric.buildActivity(KF5ChatActivity.class, intent).setup();
        if (!SPUtils.getUserToken().isEmpty()) {
            // the first sync follows the first history page
            waitFor(() -> backend.requests("kf5/chat/sync").size() > syncs);
        }
        return controller;
    }

    /** Waits as the chat polls the service: the clock moves on half a second at a time. */
    private static void waitPolling(BooleanSupplier condition) {
        waitFor(() -> {
            // Each check first moves the looper clock 500 ms and runs what fell due, then tests
            // the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }

    private static void send(KF5ChatActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.kf5_chat_input)).setText(text);
        chat.findViewById(R.id.kf5_chat_send).performClick();
    }

    /** The row the chat list shows with this text, null when none. */
    private static View row(KF5ChatActivity chat, String text) {
        ListView list = chat.findViewById(R.id.kf5_chat_list_view);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView content = row.findViewById(R.id.kf5_message_item_text_content);
            TextView notice = row.findViewById(R.id.kf5_message_item_notice_text);
            // Both the message text and the notice text are checked, so notices such as the queue
            // number are found too; && binds tighter than ||.
            if (content != null && text.equals(content.getText().toString())
                    || notice != null && text.equals(notice.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static int progressOf(KF5ChatActivity chat, String text) {
        View row = row(chat, text);
        return row == null ? -1 : row.findViewById(R.id.kf5_progressBar).getVisibility();
    }

    private static int positionOf(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView t = list.getAdapter().getView(i, null, list).findViewById(R.id.kf5_select_group_list_item_title);
            if (t != null && title.equals(t.getText().toString())) {
                return i;
            }
        }
        // The test fails with the missing group's title rather than clicking a wrong row.
        throw new AssertionError("no group " + title);
    }
}
