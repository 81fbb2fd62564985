/*
 * Carries a list of search results on top of the common BaseResponse fields, with each entry
 * described by the nested DataBean. The classes hold data only: every method reads or writes one
 * field, with no checks or conversions. Under Gson's default field naming, each field binds to a
 * key spelled exactly like it, so renaming a field or dropping an underscore changes what gets
 * filled.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class SearchBean extends BaseResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when nothing is set; getData hands back this same list, so changes made through
     * it show in the response.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One game entry in the result list; int fields left unset read as 0 and String fields read as
     * null.
     */
    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int game_id;
        private String name;
        private String desc;
        private String product_code_free;
        /**
         * Kept as an int and returned without any interpretation, like user_sub below.
         */
        private int is_subscribe;
        private String product_code_pay;
        private String product_code_spare;
        private int start_mode;
        private String game_mark;
        private String image_code;
        private int force_rent;
        /**
         * Present here but not in SearchRecent.DataBean, so the two entry types cannot be filled
         * from each other without loss.
         */
        private int user_sub;

        public int getGame_id() {
            return game_id;
        }

        public int getUser_sub() {
            return user_sub;
        }

        public void setUser_sub(int user_sub) {
            this.user_sub = user_sub;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getProduct_code_free() {
            return product_code_free;
        }

        public void setProduct_code_free(String product_code_free) {
            this.product_code_free = product_code_free;
        }

        public int getIs_subscribe() {
            return is_subscribe;
        }

        public void setIs_subscribe(int is_subscribe) {
            this.is_subscribe = is_subscribe;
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

        public int getForce_rent() {
            return force_rent;
        }

        public void setForce_rent(int force_rent) {
            this.force_rent = force_rent;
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

        public int getTime_slot_in() {
            return time_slot_in;
        }

        public void setTime_slot_in(int time_slot_in) {
            this.time_slot_in = time_slot_in;
        }

        /**
         * Declared after the accessors, which Java allows; where a field sits in the class has no
         * effect on binding.
         */
        private String image_list;
        private int is_time_slot;
        /**
         * SearchRecent, Subscribe and TagsGame entries have no time_slot_in field, so this value
         * exists only on search results.
         */
        private int time_slot_in;
    }
}
