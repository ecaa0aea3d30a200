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
        /** The latest post, as the find list has it. */
        private FindBean.DataBean.RecordsBean userArticle;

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

        public FindBean.DataBean.RecordsBean getUserArticle() {
            return userArticle;
        }
    }
}
