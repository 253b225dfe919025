/*
 * Holds one item's details: a status string and a DataBean with sale price, name, cover picture,
 * content, description, a collection int, image and content_img lists, a date and the seller. The
 * whole tree implements Serializable, so the outer object can be passed whole through an Intent or
 * Bundle. The seller appears twice: member is a plain String, while member_data is an object with
 * id and name.
 */
package com.elraren.yiwu.Bean;

import java.io.Serializable;
import java.util.List;

public class CommodityDetailsBean implements Serializable {
    /**
     * A String, so callers compare it as text rather than as a number.
     */
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String sale_price;
        private String id;
        private String name;
        private String cover_picture;
        private String content;
        private String description;
        /**
         * An int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
         */
        private int collection;
        /**
         * image and content_img are separate lists; the getters return the stored lists, null when
         * unset.
         */
        private List<String> image;
        private String member;
        private List<String> content_img;
        private String date;
        private MemberDataBean member_data;

        public String getSale_price() {
            return sale_price;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover_picture() {
            return cover_picture;
        }

        public String getContent() {
            return content;
        }

        public String getDescription() {
            return description;
        }

        public int getCollection() {
            return collection;
        }

        public List<String> getImage() {
            return image;
        }

        public String getMember() {
            return member;
        }

        public List<String> getContent_img() {
            return content_img;
        }

        public String getDate() {
            return date;
        }

        public MemberDataBean getMember_data() {
            return member_data;
        }

        /**
         * Serializable like its parent, so serializing DataBean carries the seller's id and name
         * along.
         */
        public static class MemberDataBean implements Serializable {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
