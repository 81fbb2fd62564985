/*
 * Read-only parsed product: its code, name and queue count, with no setters.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

/**
 * A cloud-PC product (machine type) that can be queued for.
 */
public class Products implements INoProGuard {

    private String productcode;
    private String name;
    /**
     * An int, so a missing count reads as 0.
     */
    private int queue_num;

    public String getProductcode() {
        return productcode;
    }

    public String getName() {
        return name;
    }

    public int getQueue_num() {
        return queue_num;
    }
}
