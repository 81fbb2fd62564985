/*
 * Gson bean of the platform's hang-up time reply.
 */
package com.lornelia.gamestream.core.bean;

/**
 * Answer about the hang-up time (minutes a cloud PC stays on without a connection before it is
 * shut down): {"status":200,"message":"..","data":{"hungup_time":15}}.
 */
public class HungUpTimeRes implements INoProguard {

    private int status;
    private String message;
    private DataBean data;

    /**
     * Only status 200 counts as success; a missing status stays 0 and so reads as failure.
     */
    public boolean isSuccess() {
        return status == 200;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements INoProguard {
        /**
         * Stays 0 when the reply leaves it out.
         */
        private int hungup_time;

        public int getHungup_time() {
            return hungup_time;
        }
    }
}
