/*
 * Gson-mapped user record holding a name, a phone number and a VIP flag. A missing vip key reads
 * false and missing strings read null.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

/**
 * The platform's view of a partner user.
 */
public class UserDetail implements INoProGuard {

    private String uname;
    private String mobile;
    private boolean vip;

    public String getUname() {
        return uname;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isVip() {
        return vip;
    }
}
