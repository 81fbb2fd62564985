/*
 * A bean with the same shape as TypeGameAccount, but its data is a list of GameAccountInfo. type
 * comes from the constructor, and version starts at 2.
 */
package com.lornelia.gamestream.core.bean;

import java.util.List;

public class TypeGameAccountList implements INoProguard{

    /**
     * The constructor always overwrites this initial 0. The list is kept by reference, so later
     * changes to the caller's list show through getData.
     */
    private int type = 0;
    private int version = 2;

    private List<GameAccountInfo> data;

    public TypeGameAccountList(int type, List<GameAccountInfo> data) {
        this.type = type;
        this.data = data;
    }

    public List<GameAccountInfo> getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public void setData(List<GameAccountInfo> data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
