/*
 * Holds one comment with a page of its replies. The comment reuses CommentBean's row type, while
 * replies have their own smaller type without a reply count.
 */
package com.calvodex.bean;

import java.util.List;

/**
 * One comment and a page of its replies (pageQueryReply.app).
 */
public class CommentDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Being CommentBean's row type, it brings publishTime and replySize with it.
         */
        private CommentBean.DataBean.ResultListBean comment;
        private List<ResultListBean> resultList;

        public CommentBean.DataBean.ResultListBean getComment() {
            return comment;
        }

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        public static class ResultListBean {
            private String id;
            private String headIcon;
            private String username;
            /** In ms. */
            private long createTime;
            private String content;

            public String getId() {
                return id;
            }

            public String getHeadIcon() {
                return headIcon;
            }

            public String getUsername() {
                return username;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
