/*
 * Gson-mapped answer of a price query. The envelope's status and message come from BaseResponse.
 * data holds one DataBean per product code, with the price and the unit both kept as the
 * platform's text.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

import java.util.List;

/**
 * Prices of products, one entry per product code asked about.
 */
public class ServicePrice extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements INoProGuard {
        private String productcode;
        private String price;
        private String unit;

        public String getProductcode() {
            return productcode;
        }

        public String getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }
    }
}
