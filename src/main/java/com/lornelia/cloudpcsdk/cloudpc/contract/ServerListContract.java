/*
 * Holds the view interface of the delay-test screen. The platform's data and new thresholds are
 * pushed into it, and getServerList lets code read back the shown TestServerInfo entries.
 * updateServer and refreshList report changes to those entries.
 */
package com.lornelia.cloudpcsdk.cloudpc.contract;

import com.lornelia.cloudpcsdk.cloudpc.bean.TestDelayServerData;
import com.lornelia.cloudpcsdk.cloudpc.bean.TestServerInfo;

import java.util.List;

/**
 * The delay-test list of lines.
 */
public class ServerListContract {

    public interface ContractView {
        /** The lines and delay grades the platform gave. */
        void showServerData(TestDelayServerData data);

        /** New delay grades (ms, as text). */
        void setExplain(String excellent, String medium);

        /** The lines shown now. */
        List<TestServerInfo> getServerList();

        /** The line in use changed to this id. */
        void updateServer(String selectServerId);

        /** Delays were measured again. */
        void refreshList();
    }
}
