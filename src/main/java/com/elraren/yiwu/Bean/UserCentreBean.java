/*
 * Holds one user's profile page data, reached through getData: id, name, avatar and cover image,
 * signature, and the counters shown on the page. There are only getters, so nothing here fills the
 * fields, and getData stays null until the object is filled by reflection.
 */
package com.elraren.yiwu.Bean;

public class UserCentreBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String avatar;
        private String personal_signature;
        private String attention;
        private String fans;
        private String product_count;
        private String collection;
        /**
         * Of all the fields this is the only int; the counters above it (attention, fans,
         * product_count, collection) are strings that are shown as is or parsed first.
         */
        private int of_attention;
        private String personal_cover;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPersonal_signature() {
            return personal_signature;
        }

        public String getAttention() {
            return attention;
        }

        public String getFans() {
            return fans;
        }

        public String getProduct_count() {
            return product_count;
        }

        public String getCollection() {
            return collection;
        }

        public int getOf_attention() {
            return of_attention;
        }

        public String getPersonal_cover() {
            return personal_cover;
        }
    }
}
