/*
 * Only a holder for nested answer types: the outer class has no fields, and Meal keeps an id and
 * an end time, read-only.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

/**
 * Parts of a connect answer.
 */
public class NewConnect implements INoProGuard {

    /**
     * A package ("meal") the user holds for a product, usable until etime.
     */
    public static class Meal implements INoProGuard {
        private String id;
        /**
         * Kept as the text the answer sends; nothing here parses it as a time.
         */
        private String etime;

        public String getId() {
            return id;
        }

        public String getEtime() {
            return etime;
        }
    }
}
