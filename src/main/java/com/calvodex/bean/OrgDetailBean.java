package com.calvodex.bean;

/**
 * An organisation from getOrgDetail, with its members' latest post.
 */
public class OrgDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String groupName;
        private String groupLogo;
        private String groupDesc;
        private int loveIndex;
        private int count;
        /**
         * 2 the user may apply to join, 3 the user has applied or is a member.
         */
        private int isJoinOrg;
        private UserArticleBean userArticle;

        public String getGroupName() {
            return groupName;
        }

        public String getGroupLogo() {
            return groupLogo;
        }

        public String getGroupDesc() {
            return groupDesc;
        }

        public int getLoveIndex() {
            return loveIndex;
        }

        public int getCount() {
            return count;
        }

        public int getIsJoinOrg() {
            return isJoinOrg;
        }

        public UserArticleBean getUserArticle() {
            return userArticle;
        }

        /**
         * A post as the find list has it: ext1 and ext2 are the author's avatar and name, ext6 is
         * 1 when the user liked it, imgs a JSON array of picture addresses.
         */
        public static class UserArticleBean {
            private int id;
            private String content;
            private String imgs;
            private String activeName;
            private String ext1;
            private String ext2;
            private int ext6;
            private int hits;
            private int commentCount;

            public int getId() {
                return id;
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

            public int getHits() {
                return hits;
            }

            public int getCommentCount() {
                return commentCount;
            }
        }
    }
}
