package com.calvodex.bean;

/**
 * The user's check-in state for one activity (checkinfo.app).
 */
public class CheckBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * isCheckIn is 1 once the user has checked in, 2 before; the times are epoch milliseconds.
     */
    public static class DataBean {
        private int isCheckIn;
        private long checkInTime;
        private String addr;
        private long inActiveDate;
        private long outActiveDate;

        public int getIsCheckIn() {
            return isCheckIn;
        }

        public long getCheckInTime() {
            return checkInTime;
        }

        public String getAddr() {
            return addr;
        }

        public long getInActiveDate() {
            return inActiveDate;
        }

        public long getOutActiveDate() {
            return outActiveDate;
        }
    }
}
