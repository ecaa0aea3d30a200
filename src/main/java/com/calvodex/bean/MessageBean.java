package com.calvodex.bean;

import java.util.List;

/**
 * One page of the user's messages (messageList.app); one DataBean is also a message's detail
 * (messageDetails.app).
 */
public class MessageBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * isread is 1 once read; createTime is in epoch milliseconds.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String content;
        private String headportrait;
        private int isread;
        private long createTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getHeadportrait() {
            return headportrait;
        }

        public int getIsread() {
            return isread;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
