package com.calvodex.bean;

/**
 * One post from aticledetail.app. currentUserIsHit is 1 when the current user likes it, pubTime
 * is milliseconds and imgs a JSON array of picture addresses (null when none).
 */
public class FindDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String headIcon;
        private String userName;
        private long pubTime;
        private int currentUserIsHit;
        private String content;
        private int hits;
        private int commentNum;
        private String topic;
        private String imgs;

        public String getHeadIcon() {
            return headIcon;
        }

        public String getUserName() {
            return userName;
        }

        public long getPubTime() {
            return pubTime;
        }

        public int getCurrentUserIsHit() {
            return currentUserIsHit;
        }

        public String getContent() {
            return content;
        }

        public int getHits() {
            return hits;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public String getTopic() {
            return topic;
        }

        public String getImgs() {
            return imgs;
        }
    }
}
