/*
 * List of entries, each with id, status and sale price strings plus an auction summary with cover
 * picture and name.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class SellerAuctionBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * A string compared by its text; the values it may take are not defined here.
         */
        private String status;
        private String sale_price;
        /**
         * Null when absent, so check it before calling getAuction().getName().
         */
        private AuctionBean auction;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getSale_price() {
            return sale_price;
        }

        public AuctionBean getAuction() {
            return auction;
        }

        public static class AuctionBean {
            private String cover_picture;
            private String name;

            public String getCover_picture() {
                return cover_picture;
            }

            public String getName() {
                return name;
            }
        }
    }
}
