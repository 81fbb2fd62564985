/*
 * Wraps a single service record rather than a list. Its data field holds one DataBean with the
 * service's name, info, images, banner, type, detail and games, plus several code strings. Every
 * method reads or writes one field without checks. Some ids are typed differently from the game
 * entry beans: game_id and force_rent are Strings, while id and cid are ints.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import com.meituan.robust.ChangeQuickRedirect;

public class ServiceDetail extends BaseResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One object, not a list; stays null until set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Fields are scattered between the accessors, and their order in the source has no effect.
     */
    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int cid;
        /**
         * The four dalong_code fields are plain Strings, stored and returned unchanged.
         */
        private String dalong_code_test;
        private String dalong_code_normal;
        private String dalong_code_advanced;

        public String getForce_rent() {
            return force_rent;
        }

        public void setForce_rent(String force_rent) {
            this.force_rent = force_rent;
        }

        public String getDalong_code_spare() {
            return dalong_code_spare;
        }

        public void setDalong_code_spare(String dalong_code_spare) {
            this.dalong_code_spare = dalong_code_spare;
        }

        /**
         * A String here, unlike the int force_rent of the game entry beans, so callers get text
         * rather than a number.
         */
        private String force_rent;
        private String dalong_code_spare;

        public String getService_type() {
            return service_type;
        }

        public void setService_type(String service_type) {
            this.service_type = service_type;
        }

        /**
         * id and cid are separate int fields, and neither getter falls back to the other.
         */
        private int id;
        private String game_image;
        /**
         * Typed as String, so callers receive text and must parse it before using it as a number.
         */
        private String game_id;

        public String getGame_image() {
            return game_image;
        }

        public void setGame_image(String game_image) {
            this.game_image = game_image;
        }

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public String getService_info() {
            return service_info;
        }

        public void setService_info(String service_info) {
            this.service_info = service_info;
        }

        public String getService_images() {
            return service_images;
        }

        public void setService_images(String service_images) {
            this.service_images = service_images;
        }

        public String getService_banner() {
            return service_banner;
        }

        public void setService_banner(String service_banner) {
            this.service_banner = service_banner;
        }

        public String getService_detail() {
            return service_detail;
        }

        public void setService_detail(String service_detail) {
            this.service_detail = service_detail;
        }

        public String getService_games() {
            return service_games;
        }

        public void setService_games(String service_games) {
            this.service_games = service_games;
        }

        /**
         * Each service_ field is a single String rather than a list, and each getter returns the
         * stored text unchanged.
         */
        private String service_name;
        private String service_info;
        private String service_images;
        private String service_banner;
        private String service_type;
        private String service_detail;
        private String service_games;

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getDalong_code_test() {
            return dalong_code_test;
        }

        public void setDalong_code_test(String dalong_code_test) {
            this.dalong_code_test = dalong_code_test;
        }

        public String getDalong_code_normal() {
            return dalong_code_normal;
        }

        public void setDalong_code_normal(String dalong_code_normal) {
            this.dalong_code_normal = dalong_code_normal;
        }

        public String getDalong_code_advanced() {
            return dalong_code_advanced;
        }

        public void setDalong_code_advanced(String dalong_code_advanced) {
            this.dalong_code_advanced = dalong_code_advanced;
        }
    }
}
