/*
 * Reads the partner settings from the DLConfig singleton once, at construction, and hands out the
 * app key with null turned into an empty string.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerInfo;
import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

/**
 * The partner settings given to DLConfig.init, as the network layer reads them.
 */
public class PartnerData implements INoProGuard {

    private final DLPartnerInfo info;

    /**
     * Keeps the object DLConfig returned at this moment; if DLConfig later replaces its partner
     * info, an instance made earlier does not see the change.
     */
    public PartnerData() {
        info = DLConfig.getInstance().getPartnerInfo();
    }

    /**
     * The partner's app key, "" before the SDK is set up.
     */
    public String getAppKey() {
        // Guards against both a missing info object and a missing key, so callers always get a
        // non-null string.
        return info == null || info.getAppKey() == null ? "" : info.getAppKey();
    }
}
