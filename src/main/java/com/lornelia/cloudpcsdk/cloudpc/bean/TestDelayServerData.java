/*
 * Gson-mapped answer of the delay-test list. data gives the TestServerInfo lines in the platform's
 * order, and extra gives the grade thresholds and the explaining text. Either is null when its key
 * is absent.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

import java.util.List;

/**
 * The lines to measure, with the delay grades: up to "excellent" ms is good, up to "medium" fair,
 * above it poor; and a text explaining the list.
 */
public class TestDelayServerData extends BaseResponse {

    private List<TestServerInfo> data;
    private Extra extra;

    public List<TestServerInfo> getData() {
        return data;
    }

    public Extra getExtra() {
        return extra;
    }

    /**
     * The thresholds come as text and must be parsed before they are compared with a delay. With
     * excellent "50" and medium "100", a delay of 80 ms is fair.
     */
    public static class Extra implements INoProGuard {
        private String explainCon;
        private String excellent;
        private String medium;

        public String getExplainCon() {
            return explainCon;
        }

        public String getExcellent() {
            return excellent;
        }

        public String getMedium() {
            return medium;
        }
    }
}
