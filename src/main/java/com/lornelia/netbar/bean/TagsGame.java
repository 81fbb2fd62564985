/*
 * A BaseResponse holding a list of game entries. Each entry is a DataBean with the common game
 * fields plus subscription time, subscription flag, game type and privilin_package_name. Every
 * method reads or writes one field and does nothing else. Under Gson's default naming, each field
 * fills from a key spelled exactly as it is.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class TagsGame extends BaseResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until set; getData returns the list itself, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * All fields except the first two sit below the accessors; their order in the source does not
     * affect binding.
     */
    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The only game bean with privilin_package_name; the field maps from a key of that exact
         * name.
         */
        private String privilin_package_name;
        /**
         * Declared apart from the other fields; if unset, it reads 0.
         */
        private int force_rent;

        public int getGame_id() {
            return game_id;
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

        /**
         * An int here, while Subscribe.DataBean keeps subscribe_time as a String, so values cannot
         * be copied between the two without conversion.
         */
        public int getSubscribe_time() {
            return subscribe_time;
        }

        public void setSubscribe_time(int subscribe_time) {
            this.subscribe_time = subscribe_time;
        }

        public int getIs_subscribe() {
            return is_subscribe;
        }

        public void setIs_subscribe(int is_subscribe) {
            this.is_subscribe = is_subscribe;
        }

        /**
         * SearchBean, SearchRecent and Subscribe entries have no game_type field, so this value
         * exists only on these entries.
         */
        public int getGame_type() {
            return game_type;
        }

        public void setGame_type(int game_type) {
            this.game_type = game_type;
        }

        public String getPrivilin_package_name() {
            return privilin_package_name;
        }

        public void setPrivilin_package_name(String privilin_package_name) {
            this.privilin_package_name = privilin_package_name;
        }

        private int game_id;
        private String name;
        private String desc;
        private String product_code_free;
        private String product_code_pay;
        private String product_code_spare;
        private int start_mode;
        private String game_mark;
        private String image_code;
        private String image_list;
        private int is_time_slot;
        private int subscribe_time;
        /**
         * Reads 0 when the key is absent from the payload, and the value is returned without
         * interpretation.
         */
        private int is_subscribe;
        private int game_type;
    }
}
