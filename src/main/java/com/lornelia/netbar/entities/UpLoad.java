/*
 * Holds one avatar address string with plain accessors; null until set.
 */
package com.lornelia.netbar.entities;

public class UpLoad {

    // 头像地址
    private String useravatar;

    public String getUseravatar() {
        return useravatar;
    }

    public void setUseravatar(String useravatar) {
        this.useravatar = useravatar;
    }
}
