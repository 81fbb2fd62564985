/*
 * Pairs an item name with an ItemRes value; ItemRes is a boxed Integer, so it reads null until set
 * and unboxing it then throws.
 */
package com.lornelia.netbar.entities;

public class MineItem {
    private String ItemName;
    private Integer ItemRes;

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public void setItemRes(Integer itemRes) {
        ItemRes = itemRes;
    }

    public String getItemName() {
        return ItemName;
    }

    public Integer getItemRes() {
        return ItemRes;
    }
}
