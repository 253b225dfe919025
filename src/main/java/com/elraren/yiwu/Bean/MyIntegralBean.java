/*
 * Points payload in two parts. data is a list of records with explanation, integral and date
 * strings. data1 is a single block of counters. Most counters in Data1Bean are ints that read 0
 * when absent, but fatie is a String that reads null.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class MyIntegralBean {
    private List<DataBean> data;
    private Data1Bean data1;

    public List<DataBean> getData() {
        return data;
    }

    public Data1Bean getData1() {
        return data1;
    }

    /**
     * integral is a string, so "5" needs Integer.parseInt before it can be summed across records.
     */
    public static class DataBean {
        private String explanation;
        private String integral;
        private String date;

        public String getExplanation() {
            return explanation;
        }

        public String getIntegral() {
            return integral;
        }

        public String getDate() {
            return date;
        }
    }

    public static class Data1Bean {
        /**
         * Primitive int, so a missing key and a real 0 both read as 0; this holds for every int
         * counter below.
         */
        private int qiandao;
        private int pinglun;
        /**
         * The only String in this block, so it is null rather than 0 when missing and needs a
         * parse for arithmetic.
         */
        private String fatie;
        private int info;
        private int shoucifatie;
        private int shoucidashang;
        private int shoucitiwen;
        private int shoucihuida;
        private int shoucicaina;

        public int getQiandao() {
            return qiandao;
        }

        public int getPinglun() {
            return pinglun;
        }

        public String getFatie() {
            return fatie;
        }

        public int getInfo() {
            return info;
        }

        public int getShoucifatie() {
            return shoucifatie;
        }

        public int getShoucidashang() {
            return shoucidashang;
        }

        public int getShoucitiwen() {
            return shoucitiwen;
        }

        public int getShoucihuida() {
            return shoucihuida;
        }

        public int getShoucicaina() {
            return shoucicaina;
        }
    }
}
