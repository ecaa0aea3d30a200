/*
 * Holds one page of comments: resultList is this page's rows and totalNum the count across every
 * page. The types have private fields with getters only, so the parser fills them by reflection.
 */
package com.calvodex.bean;

import java.util.List;

/**
 * One page of the comments on an activity, organisation or post (pageQuery.app).
 */
public class CommentBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** All comments on the object, not only this page. */
        private int totalNum;
        /**
         * Only this page; its size is below totalNum when more pages remain.
         */
        private List<ResultListBean> resultList;

        public int getTotalNum() {
            return totalNum;
        }

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        public static class ResultListBean {
            /**
             * A string id, unlike the int ids of other rows.
             */
            private String id;
            private String headIcon;
            private String username;
            /** In ms. */
            private long publishTime;
            private String content;
            /**
             * The number of replies under the comment; the replies themselves come from the
             * comment detail request.
             */
            private int replySize;

            public String getId() {
                return id;
            }

            public String getHeadIcon() {
                return headIcon;
            }

            public String getUsername() {
                return username;
            }

            public long getPublishTime() {
                return publishTime;
            }

            public String getContent() {
                return content;
            }

            public int getReplySize() {
                return replySize;
            }
        }
    }
}
