package com.calvodex.bean;

/**
 * The user's role, real-name flag and review status (queryUserSate.app).
 */
public class RealStatusBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * role 1, 2 or 3; isrealname 1 once the real name is verified; status 1 under review, 2
     * passed, 3 refused, 4 not yet submitted.
     */
    public static class DataBean {
        private int role;
        private int isrealname;
        private int status;

        public int getRole() {
            return role;
        }

        public int getIsrealname() {
            return isrealname;
        }

        public int getStatus() {
            return status;
        }
    }
}
