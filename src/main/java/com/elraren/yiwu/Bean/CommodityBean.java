/*
 * Holds a list of goods, each with id, name, sale price, cover picture, description, numbering,
 * the seller's MemberBean and a CategoryBean holding an image. DataBean and both nested classes
 * implement Serializable, so a single DataBean with its member and category can be placed into an
 * Intent or Bundle. The outer CommodityBean is not Serializable. Setters exist only for some
 * fields, so numbering, category and the member's avatar and name can only be read.
 */
package com.elraren.yiwu.Bean;

import java.io.Serializable;
import java.util.List;

public class CommodityBean {
    /**
     * Null, not an empty list, when nothing was set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializing a DataBean also serializes its member and category, which is why both nested
     * classes implement Serializable. A field of a non-Serializable type would make writing it
     * throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String name;
        /**
         * Stored and returned as text; any price arithmetic needs a parse first.
         */
        private String sale_price;
        private String cover_picture;
        private String description;
        private String numbering;
        private MemberBean member;
        private CategoryBean category;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSale_price() {
            return sale_price;
        }

        public void setSale_price(String sale_price) {
            this.sale_price = sale_price;
        }

        public String getCover_picture() {
            return cover_picture;
        }

        public void setCover_picture(String cover_picture) {
            this.cover_picture = cover_picture;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getNumbering() {
            return numbering;
        }

        public MemberBean getMember() {
            return member;
        }

        /**
         * Replaces the seller object; getMember returns that same instance.
         */
        public void setMember(MemberBean member) {
            this.member = member;
        }

        public CategoryBean getCategory() {
            return category;
        }

        public static class MemberBean implements Serializable {
            private String avatar;
            private String name;
            private String id;

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }

            /**
             * Only the id of the seller can be changed; avatar and name are read-only.
             */
            public void setId(String id) {
                this.id = id;
            }
        }

        public static class CategoryBean implements Serializable {
            private String image;

            public String getImage() {
                return image;
            }
        }
    }
}
