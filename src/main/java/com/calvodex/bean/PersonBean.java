package com.calvodex.bean;

import java.util.List;

/**
 * People of an activity or an organisation: sign-ups, members or applicants.
 */
public class PersonBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One person. id is the id the review requests send for the person; idCard123 is null until
     * the user is real-named. check is the app's own selection flag, not sent by the server.
     */
    public static class DataBean {
        private int id;
        private String userName;
        private String nickName;
        private String headIcon;
        private String phone;
        private String idCard123;
        private boolean check;

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdCard123() {
            return idCard123;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
