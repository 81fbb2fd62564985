/*
 * Decides which stored pop-up an event brings up and shows it. findDialogFor runs on the SDK
 * thread: it needs at least one trigger row for the event that is live now, then returns the first
 * stored pop-up, in query order, with count above 0, a live time window and the event in
 * preEvents. showDialog runs on the main thread: it fits the buttons to a layout TextDialog
 * supports, shows the pop-up and lowers its count. Count changes land on the bean at once, and the
 * row is written afterwards through the SDK thread.
 */
package com.obtaren.easdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lornelia.netbar.DLApplication;
import com.obtaren.easdk.ObtarenEaManager;
import com.obtaren.easdk.db.ObtarenDbManager;
import com.obtaren.easdk.db.TableDialogBean;
import com.obtaren.easdk.db.TableTriggerEventBean;
import com.obtaren.easdk.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Brings up the operations pop-ups: a tracked event that is a live trigger finds the first stored
 * pop-up that lists it in preEvents, is live now and may still show (count above 0); it is shown
 * as a TextDialog over the current screen and its count goes down. A pop-up with closeDialogType 1
 * no longer shows once a button was tapped.
 */
public final class DialogManager {

    private static final String TAG = "DialogManager";
    /**
     * closeDialogType value that ends a pop-up's showings once any button is tapped.
     */
    public static final int CLOSE_AFTER_CLICK = 1;

    /**
     * Passed to TextDialog; activityId is the pop-up id handed to it in showDialog.
     */
    public interface DialogClickListener {
        void onDialogClose(String activityId);

        void onDialogClick(String activityId, boolean isSuccess);
    }

    /**
     * Holds no state of its own; all data comes from the database and the bean passed in.
     */
    private static final DialogManager INSTANCE = new DialogManager();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * The pop-up the event brings up, or null. Reads the database: call on the SDK's thread.
     */
    public TableDialogBean findDialogFor(Context context, String event) {
        // One timestamp for every check, so trigger and pop-up windows are judged at the same
        // moment.
        long now = System.currentTimeMillis();
        boolean triggered = false;
        // Any one live trigger row for the event is enough.
        for (TableTriggerEventBean trigger : ObtarenDbManager.getTriggers(context, event)) {
            if (isLive(trigger.getStartTime(), trigger.getEndTime(), now)) {
                triggered = true;
                break;
            }
        }
        // Without a live trigger no pop-up is considered, even one whose preEvents lists the
        // event.
        if (!triggered) {
            return null;
        }
        List<TableDialogBean> dialogs = ObtarenDbManager.getDialogs(context);
        // First match wins: when two pop-ups fit, the one the query returns first is shown.
        for (TableDialogBean dialog : dialogs) {
            if (dialog.getCount() > 0 && isLive(dialog.getStartTime(), dialog.getEndTime(), now)
                    && listsEvent(dialog.getPreEvents(), event)) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Shows the pop-up over the given screen, or the current one; nothing when there is no screen.
     * Call on the main thread.
     */
    public void showDialog(Context context, final TableDialogBean bean) {
        // A context that is not an Activity falls back to the current screen; a finishing Activity
        // cannot host the dialog.
        Activity activity = context instanceof Activity ? (Activity) context : DLApplication.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            LogUtils.d(TAG, "no screen to show pop-up " + bean.getId());
            return;
        }
        TextBean title = TextBean.fromStored(bean.getTitle());
        TextBean content = TextBean.fromStored(bean.getContent());
        ButtonBean left = ButtonBean.fromStored(bean.getButtonLeft());
        ButtonBean middle = ButtonBean.fromStored(bean.getButtonMiddle());
        ButtonBean right = ButtonBean.fromStored(bean.getButtonRight());
        // TextDialog knows three layouts: the middle button alone, left and right, or all three.
        int count = (left != null ? 1 : 0) + (middle != null ? 1 : 0) + (right != null ? 1 : 0);
        // No button configured: a single OK button that only closes.
        if (count == 0) {
            middle = new ButtonBean(activity.getString(android.R.string.ok), "");
        } else if (count == 1) {
            middle = middle != null ? middle : (left != null ? left : right);
            left = null;
            right = null;
        } else if (count == 2 && middle != null) {
            if (left == null) {
                left = middle;
            } else {
                right = middle;
            }
            middle = null;
        }
        // A missing title or content is shown as empty text instead of handing TextDialog a null.
        new TextDialog(activity, bean.getId(),
                title != null ? title : new TextBean(""),
                content != null ? content : new TextBean(""),
                left, middle, right, new DialogClickListener() {
            @Override
            public void onDialogClose(String activityId) {
                LogUtils.d(TAG, "pop-up closed " + activityId);
            }

            @Override
            public void onDialogClick(String activityId, boolean isSuccess) {
                LogUtils.d(TAG, "pop-up tapped " + activityId + " opened " + isSuccess);
                // With closeDialogType 1, one tap uses up the pop-up by setting its count to 0.
                if (bean.getCloseDialogType() == CLOSE_AFTER_CLICK) {
                    updateCount(bean, 0);
                }
            }
        }).showDialog();
        // One showing lowers the count by one, never below 0; e.g. 1 becomes 0, so findDialogFor
        // skips the pop-up next time.
        updateCount(bean, Math.max(0, bean.getCount() - 1));
    }

    private void updateCount(final TableDialogBean bean, final int count) {
        // The bean changes at once, so a later tap callback sees the new value; the row is saved
        // afterwards on the SDK thread, after any work queued before it.
        bean.setCount(count);
        // The application context, not the screen, is handed to the queued save.
        final Context app = DLApplication.getAppContext();
        ObtarenEaManager.execute(new Runnable() {
            @Override
            public void run() {
                ObtarenDbManager.saveDialog(app, bean);
            }
        });
    }

    private static boolean listsEvent(String preEvents, String event) {
        if (TextUtils.isEmpty(preEvents) || TextUtils.isEmpty(event)) {
            return false;
        }
        // Names are split on commas and trimmed, then matched exactly and case-sensitively; e.g.
        // "a, b" matches "b" but not "B".
        for (String name : preEvents.split(",")) {
            if (event.equals(name.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Within start..end; an empty or unreadable bound is open.
     */
    private static boolean isLive(String start, String end, long now) {
        long from = parseTime(start);
        long to = parseTime(end);
        // A bound of 0 or less counts as open, and both ends are inclusive; e.g. start "" with an
        // end time is live until that moment.
        return (from <= 0 || now >= from) && (to <= 0 || now <= to);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" or milliseconds since the epoch; 0 when empty or unreadable.
     */
    private static long parseTime(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String trimmed = value.trim();
        // Only digits means epoch milliseconds; a number too large for a long gives 0.
        if (TextUtils.isDigitsOnly(trimmed)) {
            try {
                return Long.parseLong(trimmed);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        try {
            // Parsed in the device's default time zone; a new formatter per call keeps
            // SimpleDateFormat, which is not thread-safe, from being shared.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(trimmed).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
