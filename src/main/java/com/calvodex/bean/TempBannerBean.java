package com.calvodex.bean;

import java.util.List;

/**
 * The home banner from banner.app: for each entry its picture url, its caption remark and the id
 * of the news item it opens.
 */
public class TempBannerBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int newsId;
        private String url;
        private String remark;

        public int getNewsId() {
            return newsId;
        }

        public String getUrl() {
            return url;
        }

        public String getRemark() {
            return remark;
        }
    }
}
