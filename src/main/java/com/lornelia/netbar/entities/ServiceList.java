/*
 * One service entry that is also the response type: it extends BaseServiceResponse typed with a
 * List of ServiceList, so the same class serves as both the wrapper and each list item. Fields are
 * plain values with get and set pairs; compared with ServiceDetail it adds useStatu and lacks the
 * banner and ctime.
 */
package com.lornelia.netbar.entities;

import com.lornelia.netbar.network.BaseServiceResponse;

import java.util.List;

/**
 * Only the generic type links the wrapper to its items; each item object also inherits the
 * wrapper's members.
 */
public class ServiceList extends BaseServiceResponse<List<ServiceList>> {

    private int id; // 服务ID
    private String service_name; // 当前产品的名称
    private String service_info; // 当前产品的简介
    private String service_images; // 产品图地址
    private String service_detail; // 服务详情
    private String service_games; // 当前产品支持的游戏列表
    private int user_astrict; // 限制用户
    /**
     * Stored as given; this class does no sorting by it.
     */
    private int sort; // 排序
    private int cid;
    /**
     * A string, not a boolean, so callers compare text values, and it is null when absent.
     */
    private String useStatu; // 使用状态

    /**
     * Three independent code strings named by the test, normal and advanced suffixes, matching the
     * same fields in ServiceDetail.
     */
    private String dalong_code_test;
    private String dalong_code_normal;
    private String dalong_code_advanced;


    /**
     * The accessors keep the field's UseStatu spelling.
     */
    public void setUseStatu(String useStatu){
        this.useStatu = useStatu;
    }

    public String getUseStatu(){
        return useStatu;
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



    public int getUser_astrict() {
        return user_astrict;
    }

    public void setUser_astrict(int user_astrict) {
        this.user_astrict = user_astrict;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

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
