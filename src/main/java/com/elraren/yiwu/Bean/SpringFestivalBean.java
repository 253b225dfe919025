/*
 * Holds one contribution-ranking response: the caller's own contribution, a total amount, three
 * counts in DataBean, and a list of members with their summed contributions. It has only getters,
 * so nothing in this class sets the fields; they stay null or zero unless filled by reflection.
 * Contributions arrive as strings and the total as a double, so callers parse the strings before
 * doing arithmetic.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class SpringFestivalBean {
    private String my_contribution;
    private double total_amount;
    private DataBean data;
    private List<ListBean> list;

    public String getMy_contribution() {
        return my_contribution;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public DataBean getData() {
        return data;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class DataBean {
        private int qiandao;
        /**
         * Unlike the two int counts beside it, this count is a String, so it can be null and has
         * to be parsed before comparing.
         */
        private String fatie;
        private int pinglun;

        public int getQiandao() {
            return qiandao;
        }

        public String getFatie() {
            return fatie;
        }

        public int getPinglun() {
            return pinglun;
        }
    }

    public static class ListBean {
        private String sum_contribution;
        private MemberBean member;

        public String getSum_contribution() {
            return sum_contribution;
        }

        public MemberBean getMember() {
            return member;
        }

        public static class MemberBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
