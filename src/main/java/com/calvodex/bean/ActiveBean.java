/*
 * Holds the parsed activity-list reply: data.actives.records are the rows of one page, and
 * data.totalhour is the hours figure sent alongside them. The fields are private and have only
 * getters, so they are filled by reflection by whatever parses the reply, and they are read-only
 * to the rest of the app. Any level, from data down to records, is null if the reply leaves it
 * out.
 */
package com.calvodex.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * One page of the activity list (activelist.app) and the user's total service hours.
 */
public class ActiveBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ActivesBean actives;
        /**
         * BigDecimal keeps fractional hours exact, e.g. 2.5 stays 2.5 instead of a nearby double.
         */
        private BigDecimal totalhour;

        public ActivesBean getActives() {
            return actives;
        }

        public BigDecimal getTotalhour() {
            return totalhour;
        }

        public static class ActivesBean {
            /**
             * Only the rows of the requested page, not the whole list.
             */
            private List<RecordsBean> records;

            public List<RecordsBean> getRecords() {
                return records;
            }

            /**
             * One activity row. imgs is a JSON array of picture addresses, the dates are epoch
             * milliseconds, ext1 is the publisher's avatar and ext2 the distance in metres.
             */
            public static class RecordsBean {
                private int id;
                private String title;
                private int activeType;
                private int status;
                private String imgs;
                /**
                 * With inActiveDate this bounds the activity in epoch milliseconds, e.g. 3 600 000
                 * apart is one hour.
                 */
                private long inActiveDate;
                private long outActiveDate;
                private String area;
                private String uname;
                private String ext1;
                /**
                 * BigDecimal keeps the distance exact, so a value such as 1250.5 metres is shown
                 * as sent.
                 */
                private BigDecimal ext2;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public int getActiveType() {
                    return activeType;
                }

                public int getStatus() {
                    return status;
                }

                public String getImgs() {
                    return imgs;
                }

                public long getInActiveDate() {
                    return inActiveDate;
                }

                public long getOutActiveDate() {
                    return outActiveDate;
                }

                public String getArea() {
                    return area;
                }

                public String getUname() {
                    return uname;
                }

                public String getExt1() {
                    return ext1;
                }

                public BigDecimal getExt2() {
                    return ext2;
                }
            }
        }
    }
}
