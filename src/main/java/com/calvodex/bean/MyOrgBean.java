package com.calvodex.bean;

import java.util.List;

/**
 * One page of the organisations the user belongs to (getMyOrgs.app).
 */
public class MyOrgBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * id is the organisation's; createTime is when the user joined, in epoch milliseconds.
         */
        public static class RecordsBean {
            private int id;
            private String groupName;
            private String groupLogo;
            private String createTime;

            public int getId() {
                return id;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getGroupLogo() {
                return groupLogo;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
