package com.calvodex.bean;

/**
 * What a share shows (shareInfo.app): title, short description, page link and picture address.
 */
public class ShareBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String desc;
        private String url;
        private String pic;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public String getPic() {
            return pic;
        }
    }
}
