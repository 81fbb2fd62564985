package com.lornelia.netbar.ui.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornelia.backend.Store;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerUserInfo;
import com.lornelia.cloudpcsdk.cloudpc.provider.mannger.DLProviderIntefaceManager;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.AccountManger;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.MenuActivityTestCase;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.ui.activity.connect.v3.GamePages;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static com.lornelia.netbar.ui.activity.search.CatalogueTestCase.column;

public class HistoryTest extends MenuActivityTestCase {

    /** The cloud-PC SDK's process-wide state back as a fresh start of the app has it (tests share one process). */
    @After
    public void resetCloudPc() {
        DLBaseTag.setIsIdcSelect(false);
        DLBaseCallBack.ifWaitAlive = false;
        DLProviderIntefaceManager.getInstance().setServiceConnectListener(null);
    }

    /** Opens play history as a user does: the "Recently played" entry of the home tab's first row of games. */
    private static HistoryActivity openFromHome(MenuActivity menu) {
        View[] entry = {null};
        waitFor(() -> (entry[0] = GamePages.card(menu.findViewById(R.id.vp_home_content), "Recently played")) != null);
        entry[0].performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HistoryActivity.class, next).setup().get();
    }

    @Test
    public void aGamePlayedOnACloudPcIsInThePlayHistoryOpenedFromHome() {
        Store.Account user = GamePages.signIn(backend, "13800000031");
        MenuActivity menu = openMenu();
        HistoryActivity none = openFromHome(menu);
        waitFor(() -> none.findViewById(R.id.ly_not_found) != null
                && none.findViewById(R.id.ly_not_found).getVisibility() == View.VISIBLE);

        // the cloud-PC sign-in the login leaves behind, then the game played from its page
        Application app = RuntimeEnvironment.getApplication();
        AccountManger.SDK.init(app);
        boolean[] signedIn = {false};
        AccountManger.SDK.login(app, new DLPartnerUserInfo.Builder(user.username).setUserPhoneNum(user.phone).build(),
                (ok, msg) -> signedIn[0] = ok);
        waitFor(() -> signedIn[0]);
        ConnectActivity page = GamePages.openFromHome("League Arena");
        GamePages.tap(page.findViewById(R.id.enter_service));
        // the app reports the cloud PC's order number
        waitFor(() -> backend.last("api/v2/setPlayHistory") != null);
        assertEquals("order-", backend.last("api/v2/setPlayHistory").get("productCode").replaceAll("\\d", ""));

        HistoryActivity a = openFromHome(menu);
        waitFor(() -> a.findViewById(R.id.ry_recommend) != null
                && ((RecyclerView) a.findViewById(R.id.ry_recommend)).getChildCount() == 4);
        RecyclerView played = a.findViewById(R.id.ry_history);
        RecyclerView inner = played.getChildAt(0).findViewById(R.id.ry_history);
        assertEquals(Arrays.asList("League Arena"), column(inner, R.id.tv_history_name));
        List<String> recommended = column(a.findViewById(R.id.ry_recommend), R.id.tv_right_name);
        assertFalse(recommended.contains("League Arena"));
    }
}
