package com.lornelia.netbar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lornelia.backend.OlderRoutes;
import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.OlderTestCase;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/** A phone-sized screen tall enough for the whole list. */
@Config(qualifiers = "w360dp-h1400dp")
public class OlderExpensesRecordTest extends OlderTestCase {

    static long seconds(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    @Test
    public void theRecordsOfThisMonthAreListedWithTheirTotals() {
        Store.Account account = signIn(PHONE);
        LocalDateTime monthStart = LocalDateTime.now().withDayOfMonth(1).withHour(1).withMinute(0);
        OlderRoutes.addRecord(account, "Cloud PC", seconds(monthStart), -3);
        OlderRoutes.addRecord(account, "Recharge", seconds(monthStart.plusHours(1)), 30);
        OlderRoutes.addRecord(account, "Older game", seconds(monthStart.minusDays(10)), -7);

        ExpensesRecordActivity page = open(ExpensesRecordActivity.class);
        waitForText(page, "Cloud PC");
        String shown = shownTexts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Recharge") && shown.contains("+30") && shown.contains("-3"));
        assertFalse(shown, shown.contains("Older game"));
        assertEquals("3", text(page, R.id.tv_expenses_record_expend_number));
        assertEquals("30", text(page, R.id.tv_expenses_record_income_number));
        assertEquals(monthStart.format(DateTimeFormatter.ofPattern("yyyy-MM")), text(page, R.id.tv_expenses_record_head_time));
    }
}
