/*
 * Checks the older-style expenses record screen against records added through OlderRoutes. The
 * first test checks that the current month is listed with its spent and received totals. The
 * second checks that each pull-down on the list steps the shown month back by one, across the turn
 * of the year. Records are placed at fixed offsets from 01:00 on the first of the current month,
 * so the month each falls in is known whatever day the test runs. The second test reaches the
 * screen from the mine tab of the home activity and drives the pull with hand-built touch events.
 */
package com.lornelia.netbar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;

import com.lornelia.backend.OlderRoutes;
import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.OlderTestCase;
import com.lornelia.netbar.app.home.HomeActivity;
import com.lornelia.netbar.utils.cache.UserInfoCache;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/** A phone-sized screen tall enough for the whole list. */
@Config(qualifiers = "w360dp-h1400dp")
public class OlderExpensesRecordTest extends OlderTestCase {

    /**
     * Turns a local time into epoch seconds in the device's default zone, the form addRecord is
     * given its timestamps in.
     */
    static long seconds(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    @Test
    public void theRecordsOfThisMonthAreListedWithTheirTotals() {
        Store.Account account = signIn(PHONE);
        // At 01:00 on the first, adding one hour stays inside this month, while subtracting ten
        // days always lands in the month before.
        LocalDateTime monthStart = LocalDateTime.now().withDayOfMonth(1).withHour(1).withMinute(0);
        OlderRoutes.addRecord(account, "Cloud PC", seconds(monthStart), -3);
        OlderRoutes.addRecord(account, "Recharge", seconds(monthStart.plusHours(1)), 30);
        OlderRoutes.addRecord(account, "Older game", seconds(monthStart.minusDays(10)), -7);

        ExpensesRecordActivity page = open(ExpensesRecordActivity.class);
        waitForText(page, "Cloud PC");
        String shown = shownTexts(page.getWindow().getDecorView());
        // Income shows with a plus sign and spending as its negative amount, as the seeded +30 and
        // -3 are matched here.
        assertTrue(shown, shown.contains("Recharge") && shown.contains("+30") && shown.contains("-3"));
        assertFalse(shown, shown.contains("Older game"));
        // The spent total counts only this month's records: 3 from the -3 record, with the -7
        // record ten days before the first left out.
        assertEquals("3", text(page, R.id.tv_expenses_record_expend_number));
        assertEquals("30", text(page, R.id.tv_expenses_record_income_number));
        assertEquals(monthStart.format(DateTimeFormatter.ofPattern("yyyy-MM")), text(page, R.id.tv_expenses_record_head_time));
    }

    @Test
    public void aPullDownShowsTheMonthBeforeAndJanuaryStepsBackToDecember() {
        Store.Account account = signIn(PHONE);
        LocalDateTime monthStart = LocalDateTime.now().withDayOfMonth(1).withHour(1).withMinute(0);
        int months = Math.max(monthStart.getMonthValue(), 2); // back to December of last year, or past it
        // Month m gets a record of -(1 + m), so each month has its own total, for example 4 for
        // three months back.
        for (int m = 0; m <= months; m++) {
            if (m != 1) // last month has no records: the pull after it starts on an empty list
                OlderRoutes.addRecord(account, "Spent " + m + " months ago", seconds(monthStart.minusMonths(m)), -1 - m);
        }
        // the records are opened from the mine tab of the older home (native recharge chosen)
        UserInfoCache.setIsNativeRecharge(true);
        HomeActivity home = open(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.bottom_bar_home)).getChildAt(1).performClick();
        // Idling the main looper lets the tab switch settle before the records entry is looked up
        // and tapped.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.use_log).performClick();
        ExpensesRecordActivity page = follow(home, ExpensesRecordActivity.class);
        waitForText(page, "Spent 0 months ago");

        View pulled = page.findViewById(R.id.refreshLayout_expenses_record);
        RecyclerView list = page.findViewById(R.id.rv_expenses_record);
        for (int m = 1; m <= months; m++) {
            pause(); // pulls closer than 2 s apart are dropped
            // a finger on the list, pulled down
            float y = page.findViewById(R.id.ll_expenses_record_activity).getTop() + list.getTop() + list.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            // The finger starts mid-list, at the root layout's top plus the list's top plus half
            // its height, then moves down 650 px in two steps and lifts within 150 ms.
            pulled.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
            pulled.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + 50, 0));
            pulled.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y + 650, 0));
            pulled.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, y + 650, 0));
            // Last month has no records, so the first pull is checked by the list emptying rather
            // than by a title; the looper is idled in 100 ms steps for up to 10 s of wall time
            // until it does.
            if (m == 1) {
                long end = System.currentTimeMillis() + 10_000;
                while (list.getAdapter().getItemCount() > 0 && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                assertEquals(0, list.getAdapter().getItemCount());
                continue;
            }
            waitForText(page, "Spent " + m + " months ago");
            assertEquals(monthStart.minusMonths(m).format(DateTimeFormatter.ofPattern("yyyy-MM")), text(page, R.id.tv_expenses_record_head_time));
            // The spent total for m months back is 1 + m, the amount seeded for that month.
            assertEquals(String.valueOf(1 + m), text(page, R.id.tv_expenses_record_expend_number));
        }
        // Proves the walk crossed into the previous year: in January months is 2 and the last
        // month shown is November, and in March months is 3 and it is December.
        assertTrue(monthStart.minusMonths(months).getYear() < monthStart.getYear());
    }
}
