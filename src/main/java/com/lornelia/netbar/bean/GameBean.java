/*
 * Carries one game's summary record as a Serializable response object, so the whole record, nested
 * data included, can pass through Java serialization. GameBean wraps a single DataBean holding
 * queue numbers, product codes, start mode and display fields. Either build GameBean empty and
 * fill it through setters, or build it around an existing DataBean. Accessors only store and
 * return fields.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class GameBean extends BaseResponse implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Leaves data null until setData is called.
     */
    public GameBean() {
    }

    /**
     * Keeps the given DataBean by reference; null is accepted, and getData then returns null.
     */
    public GameBean(DataBean data) {
        this.data = data;
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Must stay Serializable because GameBean's data field is written along with it; a
     * non-serializable nested type would make writeObject throw NotSerializableException. With no
     * serialVersionUID declared, the id is computed from the class shape, so adding or removing
     * fields stops older serialized copies from reading back.
     */
    public static class DataBean implements Serializable {
        /**
         * Static, so Java serialization skips it and each stream holds only instance fields.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public int getQueue_assist() {
            return queue_assist;
        }

        public void setQueue_assist(int queue_assist) {
            this.queue_assist = queue_assist;
        }

        public int getQueueNum() {
            return queueNum;
        }

        public void setQueueNum(int queueNum) {
            this.queueNum = queueNum;
        }

        /**
         * queueNum is camel-case while queue_assist and the rest use underscores; under name-based
         * mapping each input key must match its field's spelling exactly.
         */
        private int queueNum;
        private String desc;
        private int force_rent;
        private int game_id;
        private String game_mark;
        private String image_code;
        private String image_list;
        private int is_time_slot;
        private String name;
        private String product_code_free;
        private String product_code_pay;
        private String product_code_spare;
        private int start_mode;
        private int queue_assist;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getForce_rent() {
            return force_rent;
        }

        public void setForce_rent(int force_rent) {
            this.force_rent = force_rent;
        }

        public int getGame_id() {
            return game_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public String getGame_mark() {
            return game_mark;
        }

        public void setGame_mark(String game_mark) {
            this.game_mark = game_mark;
        }

        public String getImage_code() {
            return image_code;
        }

        public void setImage_code(String image_code) {
            this.image_code = image_code;
        }

        public String getImage_list() {
            return image_list;
        }

        public void setImage_list(String image_list) {
            this.image_list = image_list;
        }

        public int getIs_time_slot() {
            return is_time_slot;
        }

        public void setIs_time_slot(int is_time_slot) {
            this.is_time_slot = is_time_slot;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProduct_code_free() {
            return product_code_free;
        }

        public void setProduct_code_free(String product_code_free) {
            this.product_code_free = product_code_free;
        }

        public String getProduct_code_pay() {
            return product_code_pay;
        }

        public void setProduct_code_pay(String product_code_pay) {
            this.product_code_pay = product_code_pay;
        }

        public String getProduct_code_spare() {
            return product_code_spare;
        }

        public void setProduct_code_spare(String product_code_spare) {
            this.product_code_spare = product_code_spare;
        }

        public int getStart_mode() {
            return start_mode;
        }

        public void setStart_mode(int start_mode) {
            this.start_mode = start_mode;
        }
    }
}
