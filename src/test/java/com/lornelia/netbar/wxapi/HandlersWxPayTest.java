/*
 * Builds the intent WeChat returns after a payment, opens WXPayEntryActivity with it, and checks
 * the result and amount shown. It then checks the follow-up: a getRechargeRes query with the order
 * code and, on a paid order, a showWriteAddress broadcast when the complete button is pressed.
 * extData joins the order code, the amount and a currency flag with underscores. The second test
 * shows that a flag of -1 sends no address broadcast and a flag of 1 does.
 */
package com.lornelia.netbar.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lornelia.backend.HandlerRoutes;
import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.R;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The WeChat pay result screen, started with the intent WeChat sends back after a payment. */
public class HandlersWxPayTest extends AppTestCase {

    /** The pay result as WeChat hands it to the app's WXPayEntryActivity (checked by the WeChat SDK). */
    private static Intent payResult(String extData) {
        // errCode 0 is reported regardless, so what the screen shows depends on the backend's
        // answer for the order, not on this code.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.prepayId = "wx-prepay-1";
        resp.extData = extData;
        Bundle bundle = new Bundle();
        // toBundle writes the response fields into extras, which the entry activity reads back
        // through the WeChat SDK.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        int sdkVersion = 638058496;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle);
        // The checksum below is computed from the same content, version and package that are
        // placed in these extras, so the three must change together.
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        // the checksum WeChat signs its answer with, made by the SDK's own routine
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return intent;
    }

    /**
     * Looks for the showWriteAddress action among every broadcast the application has sent so far;
     * broadcasts accumulate over the whole test.
     */
    private static boolean addressAsked() {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("showWriteAddress".equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aWeChatPayResultReportsNotPaid() {
        // Order A1001 was never marked paid, so the screen reports it unpaid even though WeChat
        // returned errCode 0; 30 is shown as ¥30.00.
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class, payResult("A1001_30_2")).setup().get();
        TextView result = screen.findViewById(R.id.tv_wx_pay_result);
        waitFor(() -> result.getText().length() > 0);
        assertEquals("Payment not completed", result.getText().toString());
        assertEquals("¥30.00", ((TextView) screen.findViewById(R.id.tv_wx_pay_amount)).getText().toString());
        // The part of extData before the first underscore is what the screen sends as paycode.
        assertEquals("A1001", backend.last("api/getRechargeRes").get("paycode"));

        screen.findViewById(R.id.tv_wx_pay_complete).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(!addressAsked());
    }

    @Test
    public void aPaidOrderReportsSuccessAndAsksForTheAddressUnlessItHasNoCurrency() {
        // Marks the order paid before either screen queries it; both screens below reuse A1002.
        HandlerRoutes.markPaid(backend, "A1002");
        WXPayEntryActivity noCurrency = Robolectric.buildActivity(WXPayEntryActivity.class, payResult("A1002_6_-1")).setup().get();
        TextView result = noCurrency.findViewById(R.id.tv_wx_pay_result);
        waitFor(() -> result.getText().length() > 0);
        assertEquals("Payment successful", result.getText().toString());
        noCurrency.findViewById(R.id.tv_wx_pay_complete).performClick();
        assertTrue(!addressAsked());

        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class, payResult("A1002_12_1")).setup().get();
        TextView second = screen.findViewById(R.id.tv_wx_pay_result);
        waitFor(() -> second.getText().length() > 0);
        screen.findViewById(R.id.tv_wx_pay_complete).performClick();
        assertTrue(addressAsked());
        // Every address broadcast must carry is_currency 1, taken from extData's last part; the
        // earlier screen with -1 sent none.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertTrue(!"showWriteAddress".equals(i.getAction()) || i.getIntExtra("is_currency", 0) == 1);
        }
        assertTrue(screen.isFinishing());
    }
}
