/*
 * Robolectric tests for the membership screen. Each test signs in, opens MemberActivity and waits
 * until the first offer's text shows. One test checks the order the backend records when payment
 * fails. The other checks how the recharge grid reuses a cell view. Both rely on the OlderTestCase
 * helpers (signIn, open, waitForText, backend) and on the requests the backend keeps.
 */
package com.lornelia.netbar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.lornelia.backend.OlderRoutes;
import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.OlderTestCase;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Map;

/** A phone-sized screen tall enough for the whole list. */
@Config(qualifiers = "w360dp-h1400dp")
public class OlderMemberTest extends OlderTestCase {

    @Test
    public void payingMakesAnUnpaidOrderAndTheMemberStateStays() {
        Store.Account account = signIn(PHONE);
        MemberActivity page = open(MemberActivity.class);
        waitForText(page, "One month member");
        assertEquals("Not a member yet", text(page, R.id.tv_member_state));

        // the first offer (a month's membership) is chosen; Alipay answers as a payment backed out of
        page.findViewById(R.id.btn_member_pay).performClick();
        // The test waits for the failure toast before reading the orders, so the payment round has
        // finished when the recorded order is inspected.
        waitFor(() -> "充值失败！".equals(toast()));
        Map<String, OlderRoutes.Order> orders = OlderRoutes.orders(backend);
        assertEquals(1, orders.size());
        // With exactly one order in the map, its first value is that order.
        OlderRoutes.Order order = orders.values().iterator().next();
        assertEquals(account, order.account);
        assertEquals(30, order.money);
        assertEquals(0, order.act);
        assertFalse(order.paid);
        // The paycode sent to api/getRechargeRes must equal the recorded order's paycode, which
        // ties the result query to this order.
        assertEquals(order.paycode, backend.last("api/getRechargeRes").get("paycode"));
        assertNull(account.extra.get("vip"));
        assertEquals("Not a member yet", text(page, R.id.tv_member_state));
    }

    @Test
    public void aRecycledCellShowsTheControlsOfItsNewPlace() {
        signIn(PHONE);
        MemberActivity page = open(MemberActivity.class);
        waitForText(page, "One month member");
        GridView grid = page.findViewById(R.id.gv_member_recharge);
        ListAdapter cells = grid.getAdapter();
        // the grid hands the "other amount" cell back to show the first offer
        View cell = cells.getView(0, cells.getView(cells.getCount() - 1, null, grid), grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.dl_tv_currency_member_charge).getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.edt_recharge_other_amount).getVisibility());
    }
}
