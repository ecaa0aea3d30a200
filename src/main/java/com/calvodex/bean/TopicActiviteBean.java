package com.calvodex.bean;

import java.util.List;

/**
 * The activities a post may name as its topic, from activelist.app. imgs is a JSON array of
 * picture addresses.
 */
public class TopicActiviteBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String content;
        private String imgs;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImgs() {
            return imgs;
        }
    }
}
