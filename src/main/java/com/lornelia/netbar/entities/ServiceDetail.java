/*
 * Detail data for one service, used as a response body that extends BaseResponse typed with
 * itself. It carries the same service fields as ServiceList items plus a banner string and an int
 * ctime, and has no useStatu. A nested ServerInfo class pairs a price string with a code string.
 * Accessors are plain get and set pairs with no checks.
 */
package com.lornelia.netbar.entities;

import com.lornelia.netbar.network.BaseResponse;

public class ServiceDetail extends BaseResponse<ServiceDetail> {

    /**
     * Reads 0 when the response omits it, like every int field here.
     */
    private int id;
    private String service_name;
    private String service_info;
    private String service_detail;
    private String service_games;
    private String service_images;
    private String service_banner;
    /**
     * Int named user_astrict; ServiceList describes the same field as a user limit.
     */
    private int user_astrict;
    private int sort;
    private int cid;
    /**
     * An int, so it cannot hold any value above Integer.MAX_VALUE, 2147483647.
     */
    private int ctime;
    /**
     * One of three separate code strings told apart by the test, normal and advanced suffixes;
     * each is independent and null when missing.
     */
    private String dalong_code_test;
    private String dalong_code_normal;
    private String dalong_code_advanced;

    /**
     * The banner accessors sit first but behave like the rest: no checks, null until set.
     */
    public void setService_banner(String service_banner){
        this.service_banner = service_banner;
    }

    public String getService_banner(){
        return service_banner;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public String getDalong_code_advanced() {
        return dalong_code_advanced;
    }

    public void setDalong_code_advanced(String dalong_code_advanced) {
        this.dalong_code_advanced = dalong_code_advanced;
    }

    public String getDalong_code_normal() {
        return dalong_code_normal;
    }

    public void setDalong_code_normal(String dalong_code_normal) {
        this.dalong_code_normal = dalong_code_normal;
    }

    public String getDalong_code_test() {
        return dalong_code_test;
    }

    public void setDalong_code_test(String dalong_code_test) {
        this.dalong_code_test = dalong_code_test;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getService_images() {
        return service_images;
    }

    public void setService_images(String service_images) {
        this.service_images = service_images;
    }

    public String getService_info() {
        return service_info;
    }

    public void setService_info(String service_info) {
        this.service_info = service_info;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getUser_astrict() {
        return user_astrict;
    }

    public void setUser_astrict(int user_astrict) {
        this.user_astrict = user_astrict;
    }

    /**
     * 服务的价格与编码
     */
    public static class ServerInfo {

        /**
         * Both fields are package-private strings, so the price stays text with no numeric parsing
         * here, and code in this package can set them directly.
         */
        String serverPrice;

        String serverCode;

        public String getServerPrice() {
            return serverPrice;
        }

        public void setServerPrice(String serverPrice) {
            this.serverPrice = serverPrice;
        }

        public String getServerCode() {
            return serverCode;
        }

        public void setServerCode(String serverCode) {
            this.serverCode = serverCode;
        }
    }
}
