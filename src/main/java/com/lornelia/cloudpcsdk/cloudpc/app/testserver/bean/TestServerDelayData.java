/*
 * Parses a line-list answer: BaseResponse's fields plus a list of resource groups, which
 * TestServerActivity flattens into rows and treats as empty when null.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;

import java.util.List;

/**
 * The resource groups of a product with their lines.
 */
public class TestServerDelayData extends BaseResponse {

    private List<TestServerInfoNew> data;

    public List<TestServerInfoNew> getData() {
        return data;
    }
}
