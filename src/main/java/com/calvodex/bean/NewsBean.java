package com.calvodex.bean;

import java.util.List;

/**
 * One page of newslist.app. createTime is milliseconds and imgs a JSON array of picture addresses
 * (null when none); content is filled only by newsdetail.app, whose data is one DataBean.
 */
public class NewsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private long createTime;
        private String imgs;
        private String content;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getImgs() {
            return imgs;
        }

        public String getContent() {
            return content;
        }
    }
}
