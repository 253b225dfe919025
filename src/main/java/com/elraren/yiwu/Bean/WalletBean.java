/*
 * Holds a wallet history as a list of entries, each with remarks, a date, an amount, and the id
 * and name of a member. Every value is kept as the string received. getData returns null, not an
 * empty list, while the object has not been filled.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class WalletBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String remarks;
        private String date;
        private String money;
        private MemberPlayBean member_play;

        public String getRemarks() {
            return remarks;
        }

        public String getDate() {
            return date;
        }

        public String getMoney() {
            return money;
        }

        public MemberPlayBean getMember_play() {
            return member_play;
        }

        public static class MemberPlayBean {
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
