/*
 * Checks that a connect the cloud PC module refuses gives the game page a code and opens no queue
 * page. The cases are a connect before sign-in, product codes the module rejects, and a changed
 * request URL. The connect helper waits for the callback and keeps only its first code.
 */
package com.lornelia.cloudpcsdk.cloudpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class CloudPcConnectRefusalTest extends CloudPcTestCase {

    /** Connects as the game page does with only the game's mark; answers the code the page hears. */
    private int connect(String productCode) {
        List<Integer> codes = new ArrayList<>();
        DLPcProviderApi.getInstance().setShowLoading(false).connectService(host, productCode, "lol",
                (ok, code, msg) -> codes.add(code));
        waitFor(() -> !codes.isEmpty());
        return codes.get(0);
    }

    @Test
    public void refusedConnectsReachTheGamePageWithTheirCodeAndOpenNoQueuePage() {
        assertEquals(230, connect("pc_standard"));
        // Before signIn, the refusal comes without any connectService request reaching the
        // backend.
        assertTrue(backend.requests("sdk/connectService").isEmpty());

        signIn();
        assertEquals(280, connect("pc_studio"));
        assertEquals(260, connect("pc_unknown"));
        assertEquals(270, connect(""));

        // commit() writes the new sdk_request_url at once, so the next connect already uses it.
        RuntimeEnvironment.getApplication().getSharedPreferences("share_data", Context.MODE_PRIVATE).edit()
                .putString("sdk_request_url", "http://127.0.0.1:1/").commit();
        assertEquals(221, connect("pc_standard"));
        // Across all five connects, only two requests reached this backend.
        assertEquals(2, backend.requests("sdk/connectService").size());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
