/*
 * Holds one activity's full detail as parsed from the reply: its text and pictures, two pairs of
 * epoch-millisecond dates, the address and distance, the publisher, contact and beneficiary, the
 * number of joiners with some avatars, and the current user's relation to it. Fields are private
 * with getters only, so the parser fills them by reflection and the rest of the app only reads
 * them. The outer data is null if the reply has none.
 */
package com.calvodex.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * One activity's detail (activedetail.app).
 */
public class ActiveDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * activeImg is a JSON array of picture addresses and the dates are epoch milliseconds; distance
     * is in metres from the position sent. joinPeoples holds the avatars of the first joiners.
     * isJoinActive is 1 when the user has signed up, 2 when not; isNativePub is 1 when the user
     * published the activity.
     */
    public static class DataBean {
        private int activeId;
        private String title;
        private String activeDesc;
        private int activeType;
        private int status;
        /**
         * A string holding a JSON array, so it must be parsed before pictures can be listed.
         */
        private String activeImg;
        /**
         * inSignDate and outSignDate pair up like inActiveDate and outActiveDate, each an
         * epoch-millisecond bound.
         */
        private long inSignDate;
        private long outSignDate;
        private long inActiveDate;
        private long outActiveDate;
        private String addr;
        private String simpleAddr;
        private String area;
        private double lt;
        private double ln;
        /**
         * Kept as BigDecimal so the metre count is not rounded, e.g. 850.25 stays 850.25.
         */
        private BigDecimal distance;
        private String pubName;
        private String headIcon;
        private String connectName;
        private String connectPhone;
        private String beneficiaryPerson;
        private String beneficiaryHeadIcon;
        private int peopleNum;
        /**
         * Null if the reply leaves it out, so callers need to check it before iterating.
         */
        private List<String> joinPeoples;
        /**
         * An int field that the reply leaves out stays 0, which is neither 1 nor 2, so checks
         * should test for 1 explicitly.
         */
        private int isJoinActive;
        /**
         * Likewise 0 when absent, which reads as not published by the user.
         */
        private int isNativePub;

        public int getActiveId() {
            return activeId;
        }

        public String getTitle() {
            return title;
        }

        public String getActiveDesc() {
            return activeDesc;
        }

        public int getActiveType() {
            return activeType;
        }

        public int getStatus() {
            return status;
        }

        public String getActiveImg() {
            return activeImg;
        }

        public long getInSignDate() {
            return inSignDate;
        }

        public long getOutSignDate() {
            return outSignDate;
        }

        public long getInActiveDate() {
            return inActiveDate;
        }

        public long getOutActiveDate() {
            return outActiveDate;
        }

        public String getAddr() {
            return addr;
        }

        public String getSimpleAddr() {
            return simpleAddr;
        }

        public String getArea() {
            return area;
        }

        public double getLt() {
            return lt;
        }

        public double getLn() {
            return ln;
        }

        public BigDecimal getDistance() {
            return distance;
        }

        public String getPubName() {
            return pubName;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public String getConnectName() {
            return connectName;
        }

        public String getConnectPhone() {
            return connectPhone;
        }

        public String getBeneficiaryPerson() {
            return beneficiaryPerson;
        }

        public String getBeneficiaryHeadIcon() {
            return beneficiaryHeadIcon;
        }

        public int getPeopleNum() {
            return peopleNum;
        }

        public List<String> getJoinPeoples() {
            return joinPeoples;
        }

        public int getIsJoinActive() {
            return isJoinActive;
        }

        public int getIsNativePub() {
            return isNativePub;
        }
    }
}
