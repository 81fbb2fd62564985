/*
 * Holds a game-list response: a count plus a list of game summaries, each a nested GameBean with
 * product codes, int flags, start mode and display fields. GameType wraps one DataBean. The nested
 * GameType.DataBean.GameBean is a different class from com.lornelia.netbar.bean.GameBean even
 * though many field names match, so values must be copied field by field to move between them. All
 * methods store or return a field with no checks.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class GameType extends BaseResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until set or filled, so getData may return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A String rather than a number, so comparing it with game.size() or doing arithmetic on
         * it needs parsing first, and nothing checks it against the list length.
         */
        private String count;
        /**
         * Stored and returned by reference; null, not empty, when absent.
         */
        private List<GameBean> game;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<GameBean> getGame() {
            return game;
        }

        public void setGame(List<GameBean> game) {
            this.game = game;
        }

        /**
         * Unlike the top-level GameBean, this nested class is not Serializable and has no queue
         * fields, but it adds is_subscribe, time_slot_in, game_type and privilin_package_name.
         */
        public static class GameBean {
            public static ChangeQuickRedirect changeQuickRedirect;
            private String desc;
            private int force_rent;
            /**
             * An int, like Game.DataBean.game_id, so ids from this list can be compared directly
             * with a game detail's id.
             */
            private int game_id;
            private String game_mark;
            private String image_code;
            private String image_list;
            private int is_time_slot;
            private int is_subscribe;
            private String name;
            private String product_code_free;
            private String product_code_pay;
            private String product_code_spare;
            private int start_mode;
            /**
             * The int fields stay 0 when the input lacks them, so a real 0 cannot be told apart
             * from an absent value.
             */
            private int time_slot_in;
            private int game_type;
            private String privilin_package_name;

            /**
             * Accessors here only return or assign the field; no default replaces a null String.
             */
            public String getPrivilin_package_name() {
                return privilin_package_name;
            }

            public void setPrivilin_package_name(String privilin_package_name) {
                this.privilin_package_name = privilin_package_name;
            }

            public int getGame_type() {
                return game_type;
            }

            public void setGame_type(int game_type) {
                this.game_type = game_type;
            }

            public int getIs_subscribe() {
                return is_subscribe;
            }

            public void setIs_subscribe(int is_subscribe) {
                this.is_subscribe = is_subscribe;
            }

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

            public int getTime_slot_in() {
                return time_slot_in;
            }

            public void setTime_slot_in(int time_slot_in) {
                this.time_slot_in = time_slot_in;
            }


        }
    }
}
