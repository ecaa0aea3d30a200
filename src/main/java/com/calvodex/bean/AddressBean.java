package com.calvodex.bean;

import java.util.List;

/**
 * The areas under one area from getAddress: provinces under 0, then cities, then districts.
 */
public class AddressBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int areaId;
        private String areaName;
        private String code;

        public int getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getCode() {
            return code;
        }
    }
}
