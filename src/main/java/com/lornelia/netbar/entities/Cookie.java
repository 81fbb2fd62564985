/*
 * Holds two string values, SALTKEY and ZS_AUTH, through plain getters and setters; both stay null
 * until set.
 */
package com.lornelia.netbar.entities;

public class Cookie {
    private String SALTKEY;
    private String ZS_AUTH;

    public String getSALTKEY() {
        return SALTKEY;
    }

    public void setSALTKEY(String SALTKEY) {
        this.SALTKEY = SALTKEY;
    }

    public String getZS_AUTH() {
        return ZS_AUTH;
    }

    public void setZS_AUTH(String ZS_AUTH) {
        this.ZS_AUTH = ZS_AUTH;
    }
}
