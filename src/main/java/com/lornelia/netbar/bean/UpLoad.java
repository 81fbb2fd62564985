/*
 * Shares its simple name with the entities UpLoad type, so data is declared with the fully
 * qualified name to tell the two apart.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;

/**
 * Answer of an avatar upload: the new avatar address.
 */
public class UpLoad extends BaseResponse {
    private com.lornelia.netbar.entities.UpLoad data;

    public com.lornelia.netbar.entities.UpLoad getData() {
        return data;
    }

    public void setData(com.lornelia.netbar.entities.UpLoad data) {
        this.data = data;
    }
}
