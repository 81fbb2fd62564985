package com.lornelia.netbar.ui.activity.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

import java.util.Arrays;

/** A tall screen: every message of a tab is on it. */
@Config(qualifiers = "w360dp-h1400dp")
public class MessageTest extends CatalogueTestCase {

    /** The unread count as the home screen's message dot asks for it. */
    private int unread() {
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
        waitFor(() -> count[0] >= 0);
        return count[0];
    }

    @Test
    public void messagesListOpenOneAndMarkAllRead() {
        signIn("13800000041");
        assertEquals(5, unread());

        // opened as the mine tab's message row does
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        waitFor(() -> a.findViewById(R.id.ry_fra_system) != null
                && ((RecyclerView) a.findViewById(R.id.ry_fra_system)).getChildCount() == 3);
        RecyclerView system = a.findViewById(R.id.ry_fra_system);
        assertEquals(Arrays.asList("New games added", "Maintenance on Sunday", "Welcome aboard"),
                column(system, R.id.message_title));
        assertEquals(View.VISIBLE, system.getChildAt(0).findViewById(R.id.iv_message_red_point).getVisibility());

        // reading a message's full text marks it read
        ((MoreTextView) system.getChildAt(1).findViewById(R.id.more)).getDetailView().performClick();
        waitFor(() -> backend.last("api/messageCenter/setUserMessageRead") != null);
        assertEquals("2", backend.last("api/messageCenter/setUserMessageRead").get("msgid"));
        assertEquals(4, unread());

        // the activities tab, then everything marked read at once
        a.findViewById(R.id.tv_exercise).performClick();
        waitFor(() -> a.findViewById(R.id.ry_fra_exercise) != null
                && ((RecyclerView) a.findViewById(R.id.ry_fra_exercise)).getChildCount() == 2);
        RecyclerView exercise = a.findViewById(R.id.ry_fra_exercise);
        assertEquals(Arrays.asList("Invite a friend", "Weekend double time"), column(exercise, R.id.message_title));
        aMomentLater();
        a.findViewById(R.id.blur_iv_clear).performClick();
        waitFor(() -> "0".equals(backend.last("api/messageCenter/setUserMessageRead").get("msgid")));
        assertEquals(0, unread());
        assertEquals(View.INVISIBLE, exercise.getChildAt(0).findViewById(R.id.iv_message_red_point).getVisibility());
    }
}
