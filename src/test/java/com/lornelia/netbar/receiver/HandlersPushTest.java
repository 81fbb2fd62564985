/*
 * Feeds the manifest's push receiver broadcasts shaped like the push SDK's and checks what they
 * leave behind. That covers the registration id in preferences and on the account, the stored
 * message cache, the hasNewMessage flag, the unread broadcasts, the mine tab's dot and the
 * activity opened on a tap. push addresses a broadcast to the app and then drains the main looper,
 * so every assertion after it sees the receiver's work done. extras builds string bundles from
 * key-value pairs. unreadBroadcasts counts only the unread action among all broadcasts sent so
 * far, so its count keeps growing within a test.
 */
package com.lornelia.netbar.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.telephony.TelephonyManager;

import com.lornelia.backend.Store;
import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.UserInfoApi;
import com.lornelia.netbar.app.home.HomeActivity;
import com.lornelia.netbar.app.home.minetab.MineFragment;
import com.lornelia.netbar.entities.PushMessage;
import com.lornelia.netbar.ui.activity.message.MessageActivity;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.cache.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The push receiver the manifest declares, fed broadcasts as the push SDK sends them. */
public class HandlersPushTest extends AppTestCase {

    /**
     * The action the receiver sends for each stored message; unreadBroadcasts counts intents
     * carrying it.
     */
    private static final String UNREAD_ACTION = "com.lornelia.cloud.MESSAGE_RECEIVED_ACTION";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void push(String action, Bundle extras) {
        // Both the category and the package carry the app's package name, addressing the broadcast
        // to this app's receiver.
        Intent intent = new Intent(action).addCategory(app().getPackageName()).setPackage(app().getPackageName());
        app().sendBroadcast(intent.putExtras(extras));
        // Broadcasts are delivered on the main looper. Idling it runs the receiver before push
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bundle extras(String... keyValues) {
        Bundle b = new Bundle();
        // Pairs are read two at a time, and a trailing key without a value is dropped. For
        // example, (a, 1, b) gives only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            b.putString(keyValues[i], keyValues[i + 1]);
        }
        return b;
    }

    private static int unreadBroadcasts() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // getBroadcastIntents lists every broadcast the application sent, including the push
            // ones, hence the action filter.
            n += UNREAD_ACTION.equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    private static PushMessage lastMessage() {
        List<PushMessage> list = ACache.Message.getPushMessage();
        // The newest message is last. With an empty cache, get(-1) throws
        // IndexOutOfBoundsException.
        return list.get(list.size() - 1);
    }

    @Test
    public void aRegistrationAndAReceivedMessageRaiseTheMineTabsUnreadDot() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.bottom_bar_home)).getChildAt(1).performClick();
        waitFor(() -> true);
        ImageView dot = null;
        // dot ends as the message image of the last MineFragment found, or stays null if there is
        // none.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            dot = f instanceof MineFragment ? (ImageView) f.getView().findViewById(R.id.message) : dot;
        }
        assertNotNull(dot);

        // The registration id is kept in preferences under registrationId.
        push(JPushInterface.ACTION_REGISTRATION_ID, extras(JPushInterface.EXTRA_REGISTRATION_ID, "reg-1a2b"));
        assertEquals("reg-1a2b", SPUtils.get(app(), "registrationId", ""));
        // The main screen reports it for the signed-in user (MenuActivity: UserInfoApi.submit).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        Store.Account account = backend.store.createAccount("13800000001", "secret1");
        SPUtils.put(app(), "user_token", backend.store.issueToken(account));
        UserInfoApi.getManger(app()).submit(account.username);
        // The backend keeps the reported id in the account's extras under
        // handlers.push_registration_id.
        waitFor(() -> account.extra.containsKey("handlers.push_registration_id"));
        assertEquals("reg-1a2b", account.extra.get("handlers.push_registration_id"));

        // An empty extra field still gives a stored message with the given title and content.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, extras(JPushInterface.EXTRA_TITLE, "Weekend offer",
                JPushInterface.EXTRA_MESSAGE, "Double coins on Saturday", JPushInterface.EXTRA_EXTRA, ""));
        // push has already idled the looper, so the dot's image is already the message_dot
        // resource here.
        assertEquals(R.mipmap.message_dot, shadowOf(dot.getDrawable()).getCreatedFromResId());
        assertEquals("yes", SPUtils.get(app(), "hasNewMessage", ""));
        PushMessage message = lastMessage();
        assertEquals("Weekend offer", message.getStrTitle());
        assertEquals("Double coins on Saturday", message.getStrContent());
    }

    @Test
    public void tappingTheNotificationOpensTheMessageCentre() {
        // A shown notification only sets the flag. The tap below clears it and opens the message
        // centre.
        Bundle shown = extras(JPushInterface.EXTRA_NOTIFICATION_TITLE, "Maintenance", JPushInterface.EXTRA_ALERT, "Servers down at 2:00");
        shown.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, shown);
        assertEquals("yes", SPUtils.get(app(), "hasNewMessage", ""));

        Bundle tapped = extras(JPushInterface.EXTRA_NOTIFICATION_TITLE, "Maintenance", JPushInterface.EXTRA_ALERT, "Servers down at 2:00");
        tapped.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, tapped);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        // The start comes from a receiver rather than an activity, which on Android needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("no", SPUtils.get(app(), "hasNewMessage", ""));
    }

    @Test
    public void messagesGetRisingIdsAndTheirExtrasAndANotificationItsOwnTitle() {
        // The extra JSON replaces the title with customTitle and supplies the id and url. A url
        // gives action web with that url as its parameter, and unicast is yes.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, extras(JPushInterface.EXTRA_TITLE, "t", JPushInterface.EXTRA_MESSAGE, "m",
                JPushInterface.EXTRA_EXTRA, "{\"id\":\"88\",\"url\":\"https://example.org/n/88\",\"customTitle\":\"Custom\"}"));
        PushMessage first = lastMessage();
        assertEquals("Custom", first.getStrTitle());
        assertEquals("88", first.getStrMsgId());
        assertEquals("yes", first.getStrUnicast());
        assertEquals("web", first.getStrAction());
        assertEquals("https://example.org/n/88", first.getStrActionParam());
        assertEquals(1, unreadBroadcasts());
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Every unread broadcast carries the raw extras JSON, recognised here by its
            // customTitle key.
            assertTrue(!UNREAD_ACTION.equals(i.getAction()) || i.getStringExtra("extras").contains("customTitle"));
        }

        Bundle shown = extras(JPushInterface.EXTRA_NOTIFICATION_TITLE, "Shown title", JPushInterface.EXTRA_ALERT, "text",
                JPushInterface.EXTRA_EXTRA, "not json");
        shown.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, 3);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, shown);
        PushMessage second = lastMessage();
        // Cache ids rise by one per stored message: if the first has id n, the second has n+1.
        assertEquals(first.getmId() + 1, second.getmId());
        assertEquals("Shown title", second.getStrTitle());
        assertEquals("text", second.getStrContent());
        assertEquals(2, unreadBroadcasts());
    }
}
