/*
 * Plain holder for the rank response with only getters and no setters or constructors, so its
 * private fields get values only from outside, as a JSON mapper does by matching names; any field
 * never set stays null or 0. The two row types have the same four fields, and only ListsBean adds
 * rankingIndex.
 */
package com.calvodex.bean;

import java.util.List;

/**
 * The love rank (getLoveList.app): list holds the first three, lists the places after them.
 */
public class RankLoveBean {

    /**
     * Null unless the response carried a data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private List<ListsBean> lists;

        public List<ListBean> getList() {
            return list;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        /**
         * id is the user's.
         */
        public static class ListBean {
            /**
             * ListBean has no place field, so its order in list is the only thing that tells the
             * first three apart.
             */
            private int id;
            private String userName;
            private String headIcon;
            private int loveIndex;

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getHeadIcon() {
                return headIcon;
            }

            public int getLoveIndex() {
                return loveIndex;
            }
        }

        /**
         * rankingIndex is the place, from 4.
         */
        public static class ListsBean {
            /**
             * Same fields as ListBean plus rankingIndex, so a row of lists names its own place and
             * need not be counted from its position.
             */
            private int id;
            private String userName;
            private String headIcon;
            private int loveIndex;
            private int rankingIndex;

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getHeadIcon() {
                return headIcon;
            }

            public int getLoveIndex() {
                return loveIndex;
            }

            public int getRankingIndex() {
                return rankingIndex;
            }
        }
    }
}
