/*
 * A plain mutable holder of a line choice; TestServerActivity fills resid, select_idc from the
 * line's id, and title, then passes it to doSetSelectedIdc.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean;

import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

/**
 * A line choice: which IDC (select_idc) of which resource group (resid), and its name. Sent as
 * JSON and kept as JSON under "key_inc_info" + resid.
 */
public class SelectedIdcData implements INoProGuard {

    private String resid;
    /**
     * Holds an IdcListBean id, not the line's title or address.
     */
    private String select_idc;
    private String title;

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public String getSelect_idc() {
        return select_idc;
    }

    public void setSelect_idc(String select_idc) {
        this.select_idc = select_idc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
