/*
 * Read-only list of events, each with a title, a cover picture reference and a date, all strings
 * filled reflectively.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class EventBean {
    /**
     * Null when absent, not an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String cover_picture;
        private String date;

        public String getTitle() {
            return title;
        }

        public String getCover_picture() {
            return cover_picture;
        }

        public String getDate() {
            return date;
        }
    }
}
