/*
 * Checks a cloud-PC session from start to end against the backend: a signed-in user with nothing
 * running connects a service, sees it listed as running, exits it and sees the list empty again.
 * Every SDK call answers through a callback, so each result is put into a list and the test polls
 * with waitFor until that list holds something.
 */
package com.lornelia.cloudpcsdk.cloudpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CloudPcServiceTest extends CloudPcTestCase {

    /**
     * The product codes every status query asks about; the connect below uses the first of them,
     * so one running row for it is the expected result.
     */
    private final ArrayList<String> codes = new ArrayList<>(Arrays.asList("pc_standard", "pc_gaming"));

    /**
     * Asks for the status of both codes and waits until the callback has run; only the first
     * delivered list is returned, and the ok flag is not looked at.
     */
    private List<MultipleServiceStatus.DataBean> status() {
        List<List<MultipleServiceStatus.DataBean>> out = new ArrayList<>();
        DLPcApi.getInstance().setShowLoading(false).getMultipleServiceStatus(host, codes, (ok, data) -> out.add(data));
        waitFor(() -> !out.isEmpty());
        return out.get(0);
    }

    @Test
    public void aConnectedCloudPcShowsAsRunningAndExits() {
        signIn();
        assertTrue(status().isEmpty());
        List<Object[]> connected = new ArrayList<>();
        DLPcProviderApi.getInstance().setShowLoading(false).connectService(host, "pc_standard",
                new ArrayList<>(Collections.singletonList(new ServiceData())), new ServiceData.MainGameInfo(),
                (ok, code, orderNo) -> connected.add(new Object[]{ok, code, orderNo}));
        waitFor(() -> !connected.isEmpty());
        // Index 0 holds the ok flag and index 1 the code handed to the callback; the order number
        // in index 2 is not checked.
        assertEquals(true, connected.get(0)[0]);
        assertEquals(200, connected.get(0)[1]);

        List<MultipleServiceStatus.DataBean> running = status();
        assertEquals(1, running.size());
        assertEquals("pc_standard", running.get(0).getProductcode());
        assertEquals("1", running.get(0).getStatus());

        List<Boolean> exited = new ArrayList<>();
        // The exit takes the cid and the c_type turned into a string, both read from the status
        // row, so it ends the very session just listed as running.
        DLPcApi.getInstance().setShowLoading(false).exitService(host, running.get(0).getCid(),
                String.valueOf(running.get(0).getC_type()), (ok, msg) -> exited.add(ok));
        waitFor(() -> !exited.isEmpty());
        assertTrue(exited.get(0));
        assertTrue(status().isEmpty());
    }
}
