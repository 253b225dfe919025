/*
 * Profile response made of an info string and a DataBean with profile, balance, points, social
 * counts and payment account fields. DataBean is Serializable so the whole profile can be passed
 * on as one object, while MyBean itself is not. Every value is a String, numeric ones such as
 * balance, fans and level included. Each stays null when absent, so callers parse and null-check
 * before arithmetic or comparison.
 */
package com.elraren.yiwu.Bean;

import java.io.Serializable;

public class MyBean {
    private String info;
    /**
     * Null when the source has no data block, so check before reading any profile value.
     */
    private DataBean data;

    public String getInfo() {
        return info;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Has only getters, so values set during reflective filling cannot be changed from code.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String avatar;
        private String name;
        /**
         * Kept as text; a value such as "12.50" must be parsed before any sum or comparison.
         */
        private String balance;
        private String total_integral;
        private String prestige;
        private String personal_cover;
        private String attention;
        private String fans;
        /**
         * A String here, whereas FindParticularsBean.DataBean.MemberBean.level is an int, so the
         * two cannot be compared without a parse.
         */
        private String level;
        private String personal_signature;
        private String sex;
        private String collection_count;
        private String area;
        private String industry;
        private String hobby;
        private String birthday;
        private String alipay;

        public String getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getBalance() {
            return balance;
        }

        public String getTotal_integral() {
            return total_integral;
        }

        public String getPrestige() {
            return prestige;
        }

        public String getPersonal_cover() {
            return personal_cover;
        }

        public String getAttention() {
            return attention;
        }

        public String getFans() {
            return fans;
        }

        public String getLevel() {
            return level;
        }

        public String getPersonal_signature() {
            return personal_signature;
        }

        public String getSex() {
            return sex;
        }

        public String getCollection_count() {
            return collection_count;
        }

        public String getArea() {
            return area;
        }

        public String getIndustry() {
            return industry;
        }

        public String getHobby() {
            return hobby;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAlipay() {
            return alipay;
        }
    }
}
