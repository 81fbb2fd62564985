/*
 * Robolectric checks of the app's utility classes, one behaviour per test. The areas covered are
 * preference and cache storage, click throttling, time-ago text, flow layout wrapping, expandable
 * text, amount input, the dialog queue, the loading dialog and several bars and hint dialogs.
 * Tests that need a window build a plain Activity and idle the main looper wherever the widget
 * posts its work. The shared helpers it touches (SPUtils, ACache, DialogsManager, LoadingViewUtil)
 * are singletons or static, so the tests choose distinct keys and clear earlier state first.
 */
package com.lornelia.netbar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.cache.ACache;
import com.lornelia.netbar.utils.time.GetTimeAgo;
import com.lornelia.netbar.widget.HintDialog;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;
import com.lornelia.netbar.widget.TitleBar.OnTitleBarListener;
import com.lornelia.netbar.widget.bottombar.DLBottomBar;
import com.lornelia.netbar.widget.dialog.single.IDialog;
import com.lornelia.netbar.widget.dialog.single.SingleDialog;
import com.lornelia.netbar.widget.dialog.single.manger.DialogWrapper;
import com.lornelia.netbar.widget.dialog.single.manger.DialogsManager;
import com.lornelia.netbar.widget.edittext.OtherAmountEditText;
import com.lornelia.netbar.widget.floatlayout.FlowLayout;
import com.lornelia.netbar.widget.popubWindow.MoreOptionLayout;
import com.lornelia.netbar.widget.textview.ExpandableTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The toolkit's rules: caches keep values (until they expire), fast clicks are refused, times read as
 * ages, flow rows wrap, long texts open and close, amounts take digits only, queued dialogs come one
 * after another and their buttons reach their listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolkitTest {

    /**
     * Application context for the preference and cache calls; tests that show views or dialogs
     * build their own activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cachesKeepValuesUntilTheyExpire() throws Exception {
        SPUtils.put(context, "toolkit_name", "kim");
        SPUtils.put(context, "toolkit_vip", true);
        assertEquals("kim", SPUtils.get(context, "toolkit_name", ""));
        // Each value comes back in the type it was stored with.
        assertEquals(true, SPUtils.get(context, "toolkit_vip", false));
        // Reading a string entry with an int default returns the default 7 instead of failing on
        // the type.
        assertEquals(7, SPUtils.get(context, "toolkit_name", 7));
        SPUtils.remove(context, "toolkit_name");
        // After remove, the default is returned.
        assertEquals("", SPUtils.get(context, "toolkit_name", ""));

        ACache cache = ACache.getInstance();
        cache.put("toolkit_json", "{\"a\":1}");
        // This entry gets a lifetime of 1, which the 1.1 s sleep below outlasts; the entry without
        // a lifetime stays.
        cache.put("toolkit_short", "soon gone", 1);
        assertEquals("{\"a\":1}", cache.getAsString("toolkit_json"));
        assertEquals("soon gone", cache.getAsString("toolkit_short"));
        Thread.sleep(1100);
        assertNull(cache.getAsString("toolkit_short"));
        assertEquals("{\"a\":1}", cache.getAsString("toolkit_json"));
    }

    @Test
    public void aSecondClickWithinHalfASecondIsRefused() {
        long t = 10_000_000L;
        // The first click at t passes and starts the window. At t+300 the click is 300 ms later,
        // inside half a second, so it is refused. t+600 passes, so the refused click did not
        // restart the window: 600 ms after t is past it.
        assertFalse(FastClickUtil.isFast(t, true));
        assertTrue(FastClickUtil.isFast(t + 300, true));
        assertFalse(FastClickUtil.isFast(t + 600, true));
    }

    @Test
    public void timesReadAsAges() {
        // Times are seconds passed as strings, with the server time first. The offsets are 20 s,
        // 300 s, 10800 s, 108000 s (30 hours) and 345600 s (4 days), each expected to read as its
        // own bucket.
        long now = 1_700_000_000L;
        String server = String.valueOf(now);
        assertEquals("刚刚", GetTimeAgo.getTimeAgo(server, String.valueOf(now - 20)));
        assertEquals("5分钟前", GetTimeAgo.getTimeAgo(server, String.valueOf(now - 5 * 60)));
        assertEquals("3小时前", GetTimeAgo.getTimeAgo(server, String.valueOf(now - 3 * 3600)));
        assertEquals("昨天", GetTimeAgo.getTimeAgo(server, String.valueOf(now - 30 * 3600)));
        assertEquals("4天前", GetTimeAgo.getTimeAgo(server, String.valueOf(now - 4 * 86400)));
    }

    @Test
    public void flowRowsWrapAndLongTextsOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowLayout flow = new FlowLayout(activity);
        for (int i = 0; i < 3; i++) {
            View label = new View(activity);
            // Three 100 px children in a 250 px row: two fit (200 px) and the third wraps.
            flow.addView(label, new ViewGroup.MarginLayoutParams(100, 40));
        }
        flow.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout must follow measure before getTop and getLeft mean anything.
        flow.layout(0, 0, 250, flow.getMeasuredHeight());
        assertEquals(0, flow.getChildAt(1).getTop());
        // The third child starts a new row at left 0, at or below the first row's 40 px height.
        assertTrue(flow.getChildAt(2).getTop() >= 40);
        assertEquals(0, flow.getChildAt(2).getLeft());

        ExpandableTextView text = new ExpandableTextView(activity);
        final List<Boolean> states = new ArrayList<>();
        text.setOnExpandStateChangeListener((view, expanded) -> states.add(expanded));
        assertEquals(ExpandableTextView.COLLAPSED_LINES, text.getMaxLines());
        text.startShow();
        // Without setCanExtend(true), startShow changes nothing and no state is reported.
        assertTrue(states.isEmpty());
        text.setCanExtend(true);
        text.performClick();
        // Once extending is allowed, a click expands to unlimited lines and reports true; the next
        // startShow collapses and reports false.
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
        text.startShow();
        assertEquals(ExpandableTextView.COLLAPSED_LINES, text.getMaxLines());
        assertEquals(2, states.size());
        assertTrue(states.get(0));
        assertFalse(states.get(1));

        OtherAmountEditText amount = new OtherAmountEditText(activity);
        amount.setText("0a1b2");
        // From "0a1b2" the letters and the leading zero are dropped, leaving 12, and the currency
        // text is appended.
        assertEquals("12" + activity.getString(R.string.net_currency), amount.getText().toString());
    }

    @Test
    public void queuedDialogsComeOneAfterAnother() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        // DialogsManager is one shared queue, so the second dialog requested here waits while the
        // first is showing.
        DialogsManager.getInstance().requestShow(new DialogWrapper(new SingleDialog.Builder(activity)
                .setTitle("first").setContent("one")
                .setPositiveButton("ok", true, dialog -> {
                    clicks.add("ok");
                    dialog.dismiss();
                })
                .setNegativeButton("cancel", false, null)));
        DialogsManager.getInstance().requestShow(new DialogWrapper(new SingleDialog.Builder(activity)
                .setTitle("second").setContent("two")));
        // Idling the main looper lets the queued show run before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("one", ((TextView) shown.findViewById(R.id.toolkit_dialog_content)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.toolkit_dialog_negative).getVisibility());
        // The positive button runs the listener, which dismisses the dialog; the next idle lets
        // the manager show the second one.
        shown.findViewById(R.id.toolkit_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicks.size());
        assertFalse(shown.isShowing());
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(next.isShowing());
        assertEquals("two", ((TextView) next.findViewById(R.id.toolkit_dialog_content)).getText().toString());
        // The second dialog is dismissed so the shared queue is left empty for other tests.
        next.dismiss();
    }

    @Test
    public void theLoadingDialogGoesWhenDismissedFromAWorkerThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingViewUtil loading = LoadingViewUtil.generate(activity);
        loading.dismiss(); // the helper's one dialog may be left from an earlier screen
        loading.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        Thread worker = new Thread(loading::dismiss);
        worker.start();
        // The check comes only after join and a main-looper idle, so a dismissal handed from the
        // worker to the main thread has had time to run.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
    }

    @Test
    public void theLoadingDialogKeepsABackSettingMadeBeforeShowAndShowsOnlyOverAnActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingViewUtil.generate(activity).dismiss(); // the helper's one dialog may be left from an earlier screen
        // canDissmiss(false) is set before show and must still make the shown dialog
        // non-cancelable.
        LoadingViewUtil.generate(activity).canDissmiss(false).show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertFalse(shadowOf(shown).isCancelable());
        LoadingViewUtil.generate(activity).dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // Shown with the application context instead of an activity, the helper must not report
        // its dialog as showing.
        LoadingViewUtil.generate(RuntimeEnvironment.getApplication()).show();
        assertFalse(LoadingViewUtil.generate(activity).getShowState());
        LoadingViewUtil.generate(activity).dismiss();
    }

    @Test
    public void barsAndHintButtonsReachTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> taps = new ArrayList<>();
        MyTitleBar titleBar = new MyTitleBar(activity);
        titleBar.setTitle("Title");
        // Each callback records its tap, and the last assertion checks the full order across title
        // bar, tabs and hint dialog.
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                taps.add("left");
            }

            @Override
            public void onTitleClick(View v) {
                taps.add("title");
            }

            @Override
            public void onRightClick(View v) {
                taps.add("right");
            }
        });
        // Only the left and right views are clicked, so no title tap is expected.
        titleBar.getLeftView().performClick();
        titleBar.getRightView().performClick();
        assertEquals("Title", titleBar.getTitleView().getText().toString());

        DLBottomBar bottomBar = new DLBottomBar(activity);
        bottomBar.titleItems(new String[]{"a", "b", "c"})
                .normalIconItems(new int[]{0, 0, 0})
                .selectIconItems(new int[]{0, 0, 0})
                .onTabClickListener((tab, icon, position) -> {
                    taps.add("tab" + position);
                    // The return value decides selection: tab 1 returns false and becomes
                    // selected, while tab 2 returns true and stays unselected.
                    return position == 2;
                })
                .build();
        // The bar's direct children are the tab views, indexed by position.
        bottomBar.getChildAt(1).performClick();
        bottomBar.getChildAt(2).performClick();
        assertTrue(bottomBar.getChildAt(1).isSelected());
        assertFalse(bottomBar.getChildAt(2).isSelected());

        HintDialog hint = new HintDialog(activity);
        hint.setHint("sure?");
        hint.setOnHintBtnClickedListener(type -> taps.add("hint" + type));
        hint.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The right button reports TYPE_RIGHTBTN to the listener.
        hint.findViewById(R.id.dialog_hint_rightBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[left, right, tab1, tab2, hint" + HintDialog.TYPE_RIGHTBTN + "]", taps.toString());
    }

    @Test
    public void theCloseRentButtonTurnsRentModeOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> modes = new ArrayList<>();
        // The layout reports each rent-mode change to this callback, so the list records the order
        // of changes.
        MoreOptionLayout options = new MoreOptionLayout(activity, modes::add);
        options.setRentAccountSelected(true);
        // Tapping the rent icon while it is on brings up a hint dialog; confirming it turns rent
        // mode off, giving true then false.
        options.getView().findViewById(R.id.iv_rent_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_dialog_hint_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[true, false]", modes.toString());
        assertFalse(options.getRentSwitchState());
    }
}
