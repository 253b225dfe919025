/*
 * Read-only list of items with cover picture, name and starting price strings. Each DataBean is
 * Serializable, so one item can be passed on whole.
 */
package com.elraren.yiwu.Bean;

import java.io.Serializable;
import java.util.List;

public class SalesManagementBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String cover_picture;
        private String name;
        /**
         * Stored as text, so parse it before comparing amounts.
         */
        private String starting_price;

        public String getCover_picture() {
            return cover_picture;
        }

        public String getName() {
            return name;
        }

        public String getStarting_price() {
            return starting_price;
        }
    }
}
