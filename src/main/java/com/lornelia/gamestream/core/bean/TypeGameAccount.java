/*
 * A bean holding an int type, an int version and a DataBean that wraps a single int gcode. The
 * constructor sets type and data, and version keeps its initial 2 unless setVersion is called.
 */
package com.lornelia.gamestream.core.bean;

public class TypeGameAccount implements INoProguard {

    /**
     * The initial 1 never survives construction, because the only constructor assigns type from
     * its argument.
     */
    private int type = 1;
    private int version = 2;

    private DataBean data;

    public TypeGameAccount(int type, DataBean data) {
        this.type = type;
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Each field of the nested holder is set once through its constructor and changed afterwards
     * only by setGcode.
     */
    public static class DataBean implements INoProguard {
        private int gcode;

        public DataBean(int gcode) {
            this.gcode = gcode;
        }

        public int getGcode() {
            return gcode;
        }

        public void setGcode(int gcode) {
            this.gcode = gcode;
        }
    }
}
