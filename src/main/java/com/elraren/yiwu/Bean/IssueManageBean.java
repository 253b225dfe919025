/*
 * Read-only list of items, each with id, name, cover picture, sale price, description, category
 * and material, all strings filled reflectively.
 */
package com.elraren.yiwu.Bean;

import java.io.Serializable;
import java.util.List;

public class IssueManageBean {
    /**
     * Null when absent, not an empty list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Serializable so one entry can be passed on whole. All fields are strings, so sale_price
     * needs parsing before arithmetic.
     */
    public static class ListBean implements Serializable {
        private String id;
        private String name;
        private String cover_picture;
        private String sale_price;
        private String description;
        private String category;
        private String material;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover_picture() {
            return cover_picture;
        }

        public String getSale_price() {
            return sale_price;
        }

        public String getDescription() {
            return description;
        }

        public String getCategory() {
            return category;
        }

        public String getMaterial() {
            return material;
        }
    }
}
