/*
 * One row of the record list in ExpensesRecordDetail; type and ctime are text shown as set, and
 * ext2 is an int whose sign tells the direction, for example -20 for 20 spent.
 */
package com.lornelia.netbar.entities;

/**
 * One expenses record: what it was (type), when (ctime) and the amount of currency (ext2, negative when spent).
 */
public class ExpensesRecordInfo {
    private String type;
    private String ctime;
    private int ext2;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getExt2() {
        return ext2;
    }

    public void setExt2(int ext2) {
        this.ext2 = ext2;
    }
}
