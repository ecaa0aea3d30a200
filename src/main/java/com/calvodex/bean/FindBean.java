package com.calvodex.bean;

import java.util.List;

/**
 * One page of posts from articlelist.app, for the find list and a user's or an organisation's
 * posts.
 */
public class FindBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** All posts the request matches, over every page. */
        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One post. ext1 and ext2 are the author's avatar and name, ext6 the current user's like
         * state (1 liked, 2 not), imgs a JSON array of picture addresses (null when none),
         * activeName the topic and createTime milliseconds.
         */
        public static class RecordsBean {
            private int id;
            private int uid;
            private String content;
            private String imgs;
            private String activeName;
            private String ext1;
            private String ext2;
            private int ext6;
            private int hits;
            private int commentCount;
            private Long createTime;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public String getContent() {
                return content;
            }

            public String getImgs() {
                return imgs;
            }

            public String getActiveName() {
                return activeName;
            }

            public String getExt1() {
                return ext1;
            }

            public String getExt2() {
                return ext2;
            }

            public int getExt6() {
                return ext6;
            }

            public void setExt6(int ext6) {
                this.ext6 = ext6;
            }

            public int getHits() {
                return hits;
            }

            public void setHits(int hits) {
                this.hits = hits;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public Long getCreateTime() {
                return createTime;
            }
        }
    }
}
