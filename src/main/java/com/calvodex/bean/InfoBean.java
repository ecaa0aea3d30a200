/*
 * Holds a user's profile: name, avatar, role, slogan, an integer index and a list of tag names.
 * Private fields with getters only are filled by the parser and read by the rest of the app.
 */
package com.calvodex.bean;

import java.util.List;

/**
 * A user's profile from userinfo.app. userRole is 1, 2 or 3; tags is null when the user has none.
 */
public class InfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userName;
        private String headIcon;
        private int userRole;
        private String slogan;
        /**
         * An int here, while JoinOrgBean holds its loveIndex as a String.
         */
        private int loveIndex;
        private List<TagsBean> tags;

        public String getUserName() {
            return userName;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public int getUserRole() {
            return userRole;
        }

        public String getSlogan() {
            return slogan;
        }

        public int getLoveIndex() {
            return loveIndex;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        /**
         * Only the tag's name is taken from each entry.
         */
        public static class TagsBean {
            private String tagName;

            public String getTagName() {
                return tagName;
            }
        }
    }
}
