/*
 * Gives each cloud-PC test the SDK in a known starting state and a way to sign in. JUnit runs the
 * superclass's @Before first, so the backend and the base URLs already exist when setUpSdk runs.
 * setUpSdk then resets the SDK's static flags, initialises it with a common callback that records
 * codes into common, stores the user name and builds the host activity. signIn uses host, so it
 * may only be called from a test body, after that setup.
 */
package com.lornelia.cloudpcsdk.cloudpc;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerUserInfo;
import com.lornelia.cloudpcsdk.cloudpc.provider.mannger.DLProviderIntefaceManager;
import com.lornelia.cloudpcsdk.cloudpc.utils.ClickUtil;
import com.lornelia.netbar.AppTestCase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the cloud-PC module's tests: the SDK set up as the app sets it up (DLConfig.init with the
 * partner settings), its process-wide flags as a fresh start has them, and a user signed in to the
 * platform as the app signs its user in (DLPcProviderApi.loginSdk) from a host page.
 */
public abstract class CloudPcTestCase extends AppTestCase {

    /**
     * Default credentials for signIn(); USER is also written into preferences as user_name during
     * setup.
     */
    protected static final String USER = "player1";
    protected static final String PHONE = "13800000001";
    /** What the host heard through DLConfig's common callback (codes). */
    protected final List<Integer> common = new ArrayList<>();
    /** The host page that calls the module (the app's game page in the program). */
    protected Activity host;

    @Before
    public void setUpSdk() throws Exception {
        // the SDK's process-wide state as a fresh start of the app has it (tests share one process)
        DLBaseTag.setIsIdcSelect(false);
        DLBaseCallBack.ifWaitAlive = false;
        DLProviderIntefaceManager.getInstance().setServiceConnectListener(null);
        // The field is private and static, so reflection sets it back to 0, the value a static
        // long has when a new process starts.
        Field lastTap = ClickUtil.class.getDeclaredField("sLastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        Context app = RuntimeEnvironment.getApplication();
        DLPartnerInfo partner = new DLPartnerInfo.Builder().setDlPay(false).setPartnerId("partner-1")
                .setAppKey("app-key-1").setChannelId("official").setEncryptioKey("0123456789abcdef")
                .setHaveAccountSystem(true).setAppVersion("61").build();
        // common is an instance field, so each test's callback fills a list of its own; the
        // callback is registered in the same chain that calls init.
        DLConfig.getInstance().setCommonCallBack((code, data) -> common.add(code))
                .init(RuntimeEnvironment.getApplication(), partner, null, null).setLogEnabled(false);
        // commit writes synchronously, so the name is stored before any SDK call in the test can
        // read it.
        app.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit().putString("user_name", USER).commit();
        // setup() takes the activity through create, start and resume, so it is a live host for
        // SDK calls that start screens or show dialogs.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Signs the user in to the platform; answers whether it worked. */
    protected boolean signIn(String user, String phone) {
        // A list holds the answer because a lambda may only capture effectively final locals; only
        // the first answer is read.
        List<Boolean> done = new ArrayList<>();
        DLPcProviderApi.getInstance().setShowLoading(false).loginSdk(host,
                new DLPartnerUserInfo.Builder(user).setUserPhoneNum(phone).setUserVIP("").build(),
                (ok, msg) -> done.add(ok));
        // If the callback never runs, waitFor throws an AssertionError after ten seconds instead
        // of hanging.
        waitFor(() -> !done.isEmpty());
        return done.get(0);
    }

    protected void signIn() {
        assertTrue(signIn(USER, PHONE));
    }
}
