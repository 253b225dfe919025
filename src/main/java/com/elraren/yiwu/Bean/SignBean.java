/*
 * Response with status and message strings and a DataBean of four int counters: ranking,
 * sumintegral, totalnum and integral.
 */
package com.elraren.yiwu.Bean;

public class SignBean {
    private String status;
    private String message;
    /**
     * Stays null when absent, so check it before reading counters.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * All four are ints, so a missing key and a real 0 both read as 0.
         */
        private int ranking;
        private int sumintegral;
        private int totalnum;
        private int integral;

        public int getRanking() {
            return ranking;
        }

        public int getSumintegral() {
            return sumintegral;
        }

        public int getTotalnum() {
            return totalnum;
        }

        public int getIntegral() {
            return integral;
        }
    }
}
