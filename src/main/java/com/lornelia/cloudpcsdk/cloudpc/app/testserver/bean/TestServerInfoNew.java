/*
 * Models one resource group and its lines as parsed from the line list. The group fields are
 * read-only after parsing. The nested line bean is also the mutable state the line page draws
 * from, since that page writes measured delays and the in-use flag straight into it.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean;

import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

import java.util.List;

/**
 * A resource group (resid) of a product with the IDCs (lines) it can run on.
 */
public class TestServerInfoNew implements INoProGuard {

    private String resid;
    private String title;
    /**
     * May be null; TestServerActivity skips such groups rather than failing.
     */
    private List<IdcListBean> idc_list;

    public String getResid() {
        return resid;
    }

    public String getTitle() {
        return title;
    }

    public List<IdcListBean> getIdc_list() {
        return idc_list;
    }

    /**
     * One line: id, name, the address to measure the delay to, and whether it is the one in use.
     * delay (ms; -1 unknown or unreachable) is the platform's figure until the device measures the
     * line itself, which it does when the line has an address.
     */
    public static class IdcListBean implements INoProGuard {
        private String id;
        private String title;
        private String ip;
        private int port;
        private boolean is_default;
        /**
         * Starts at -1 so that a line with no figure shows as unknown; the page treats any
         * negative value as having no figure.
         */
        private int delay = -1;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }

        public boolean isIs_default() {
            return is_default;
        }

        public void setIs_default(boolean is_default) {
            // After a successful choice, set true for the chosen line and false for the other
            // lines of the same group.
            this.is_default = is_default;
        }

        /**
         * True when the line has an address the device can measure.
         */
        public boolean hasAddress() {
            // Needs a non-empty ip and a positive port; for example, an ip with port 0 fails, so
            // that line keeps its current delay.
            return ip != null && !ip.isEmpty() && port > 0;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }
    }
}
