package com.calvodex.bean;

import java.util.List;

/**
 * The organisation's members from getOrgPersonManage, in groups under a heading letter.
 */
public class OrgPersonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String headChar;
        private List<DataListBean> dataList;

        public String getHeadChar() {
            return headChar;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {
            private int id;
            private String userName;
            private String headIcon;
            private String nickName;
            /**
             * The ID card number, null until the member has given a real name.
             */
            private String idCard123;
            private String phone;
            /**
             * Whether the selection icon shows; set by the adapters, not sent.
             */
            private boolean check;
            /**
             * Whether the member is chosen for removal; set by the adapters, not sent.
             */
            private boolean selected;

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getHeadIcon() {
                return headIcon;
            }

            public String getNickName() {
                return nickName;
            }

            public String getIdCard123() {
                return idCard123;
            }

            public String getPhone() {
                return phone;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
