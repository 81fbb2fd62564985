/*
 * Opens ConnectActivity for game 2, stops it, sets DLBaseTag's logout flag and resumes it, then
 * works with the FeedBackBottomLayout dialog that appears. One test submits a problem, a rating
 * and a text, then checks the setComment request and the stored feedback. Another checks the
 * prompts for empty and over-long text. The last makes setComment fail and checks that the sheet
 * and its text stay. sheetAfterLogout is the shared entry, and it returns only once the issue list
 * has been requested and the content is visible.
 */
package com.lornelia.netbar.widget.sheetbottom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelia.backend.Backend;
import com.lornelia.backend.Store;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.ui.activity.connect.v3.GamePages;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The game page's feedback sheet, shown when the user comes back after logging out of the cloud PC. */
public class FeedbackSheetTest extends AppTestCase {

    private Store.Account user;

    @Before
    public void signIn() {
        // Signs in a fixed account on the backend; the balance of 640 put in its extras is what
        // the sheet shows and flags as not enough.
        user = GamePages.signIn(backend, "13800000091");
        user.extra.put("game_balance", 640);
    }

    /** The game page, left for the game's stream where the user logged out (the stream sets the flag), returned to. */
    private FeedBackBottomLayout sheetAfterLogout() {
        // A bare host activity only serves to start ConnectActivity through its own starter; the
        // intent it started is then built into the page.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo.obtainAppInfo(home);
        ConnectActivity.startActivity(home, "2");
        ActivityController<ConnectActivity> page = Robolectric.buildActivity(ConnectActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // The bottom layout turning visible marks the page as loaded, so the stop below comes
        // after the page has its game data.
        waitFor(() -> page.get().findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        page.pause().stop();
        // The flag is set while the page is stopped, so the resume that follows is what finds it
        // and opens the sheet.
        DLBaseTag.setIsLogout(true);
        page.restart().start().resume();
        // Half a second of main-looper time lets the sheet be created and shown before it is taken
        // as the latest dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        FeedBackBottomLayout sheet = (FeedBackBottomLayout) ShadowDialog.getLatestDialog();
        waitFor(() -> backend.last("api/getIssue") != null);
        // Each check advances the main looper by 100 ms so that UI work posted from the issue
        // response runs; the loop ends when the content area turns visible.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return sheet.findViewById(R.id.ly_content).getVisibility() == View.VISIBLE;
        });
        return sheet;
    }

    @Test
    public void feedbackIsSentWithTheProblemsRatingAndText() {
        FeedBackBottomLayout sheet = sheetAfterLogout();
        assertEquals("640", ((TextView) sheet.findViewById(R.id.tv_feedback_yue)).getText().toString());
        assertEquals(sheet.getContext().getString(R.string.wangbi), ((TextView) sheet.findViewById(R.id.tv_fd_type)).getText().toString());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv_yue_not_enough).getVisibility());

        RecyclerView problems = sheet.findViewById(R.id.ry_fd);
        // Nine problem tiles are built from the issue list; child 2 is the third tile, which is
        // sent below as issue "3".
        assertEquals(9, problems.getAdapter().getItemCount());
        View tile = problems.getChildAt(2);
        assertEquals("Black screen", ((TextView) tile.findViewById(R.id.tv_fd)).getText().toString());
        tile.findViewById(R.id.bl_fd).performClick();
        View stars = sheet.findViewById(R.id.start_fd);
        long now = SystemClock.uptimeMillis();
        // A single up event at 70% of the rating bar's width sets the rating, which the request
        // below records as star 4.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 5, 0));
        ((EditText) sheet.findViewById(R.id.ed_fd_feedback)).setText("The picture froze twice");
        sheet.findViewById(R.id.btn_fd_commit).performClick();

        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !sheet.isShowing();
        });
        Map<String, String> sent = backend.last("api/setComment").params;
        assertEquals("2", sent.get("game_id"));
        assertEquals("4", sent.get("star"));
        assertEquals("[\"3\"]", sent.get("issue"));
        // The backend keeps the accepted text in the account's extras, which shows the comment was
        // stored and not only sent.
        List<?> kept = (List<?>) user.extra.get("web_feedback");
        assertEquals("The picture froze twice", ((Map<?, ?>) kept.get(0)).get("text"));
    }

    @Test
    public void emptyOrTooLongFeedbackIsNotSent() {
        FeedBackBottomLayout sheet = sheetAfterLogout();
        // Committing with nothing chosen or typed gives the east_one_pro prompt; the toast text is
        // padded with two spaces on each side.
        sheet.findViewById(R.id.btn_fd_commit).performClick();
        assertEquals("  " + sheet.getContext().getString(R.string.east_one_pro) + "  ", toast());

        StringBuilder text = new StringBuilder();
        // Five-character words are appended until the length reaches 251: 50 words give 250, so 51
        // words give 255, which is over the limit behind text_len_over.
        while (text.length() < 251) {
            text.append("slow ");
        }
        ((EditText) sheet.findViewById(R.id.ed_fd_feedback)).setText(text);
        sheet.findViewById(R.id.btn_fd_commit).performClick();
        assertEquals("  " + sheet.getContext().getString(R.string.text_len_over) + "  ", toast());
        // Neither attempt reached setComment, the sheet is still open, and the logout flag set
        // before the resume has already been cleared.
        assertNull(backend.last("api/setComment"));
        assertTrue(sheet.isShowing());
        assertFalse(DLBaseTag.getIsLogout());
    }

    @Test
    public void refusedFeedbackKeepsTheSheetAndTheText() {
        // Registered before the page opens, so every setComment call gets a 500 with this message.
        backend.on("api/setComment", req -> Backend.fail(500, "Feedback is closed for now"));
        FeedBackBottomLayout sheet = sheetAfterLogout();
        ((EditText) sheet.findViewById(R.id.ed_fd_feedback)).setText("The picture froze twice");
        sheet.findViewById(R.id.btn_fd_commit).performClick();

        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Waits for either outcome, so a wrongly closed sheet fails the asserts below instead
            // of timing out.
            return ShadowToast.getLatestToast() != null || !sheet.isShowing();
        });
        assertTrue(sheet.isShowing());
        assertEquals("The picture froze twice", ((EditText) sheet.findViewById(R.id.ed_fd_feedback)).getText().toString());
        assertEquals("  Feedback is closed for now  ", toast());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.btn_fd_commit).getVisibility()); // to try again
    }

    /**
     * Reads the text from the toast layout's toast_tv view; it throws when no toast has been shown
     * yet.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }
}
