package com.calvodex.bean;

import java.util.List;

/**
 * One page of the user's own or joined activities (useractive.app, userregistrationactive.app).
 */
public class MyActivityBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * imgs is a JSON array of picture addresses, in one string. status is the value
     * MineActiveAdapter labels: 1 to 3 the sign-up review, 4 to 8 the activity's state.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String imgs;
        private String area;
        private int activeType;
        private int status;
        private double longitude;
        private double latitude;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgs() {
            return imgs;
        }

        public String getArea() {
            return area;
        }

        public int getActiveType() {
            return activeType;
        }

        public int getStatus() {
            return status;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }
    }
}
