package com.calvodex.bean;

import java.util.List;

/**
 * The tags a user can choose (usertags.app); selection is 1 for the user's own tags.
 */
public class PersonTagBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String tagName;
        private int selection;

        public int getId() {
            return id;
        }

        public String getTagName() {
            return tagName;
        }

        public int getSelection() {
            return selection;
        }

        public void setSelection(int selection) {
            this.selection = selection;
        }
    }
}
