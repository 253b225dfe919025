/*
 * Holds a list of auction summaries: id, name, cover picture path, starting price and bid count.
 * Every field is a String, including starting_price and bid_count, so callers parse them before
 * any arithmetic. getData is null when nothing was set.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class AuctioBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String cover_picture;
        /**
         * As text "9" sorts after "10", so compare prices only after parsing.
         */
        private String starting_price;
        private String bid_count;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover_picture() {
            return cover_picture;
        }

        public String getStarting_price() {
            return starting_price;
        }

        public String getBid_count() {
            return bid_count;
        }
    }
}
