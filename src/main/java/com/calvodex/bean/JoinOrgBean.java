/*
 * Holds one page of organisations, as a list directly under data with no page or total wrapper.
 * Each entry brings its id, name, logo, description, index, member count and some avatars.
 */
package com.calvodex.bean;

import java.util.List;

/**
 * One page of organisations from getOrgData.
 */
public class JoinOrgBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int orgId;
        private String orgName;
        private String orgLogo;
        private String orgDesc;
        /**
         * Kept as a String here, unlike InfoBean's int loveIndex, so numeric use needs parsing.
         */
        private String loveIndex;
        /**
         * Members, and the avatars of the first of them.
         */
        private int count;
        private List<String> joinPeople;

        public int getOrgId() {
            return orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getOrgLogo() {
            return orgLogo;
        }

        public String getOrgDesc() {
            return orgDesc;
        }

        public String getLoveIndex() {
            return loveIndex;
        }

        public int getCount() {
            return count;
        }

        public List<String> getJoinPeople() {
            return joinPeople;
        }
    }
}
