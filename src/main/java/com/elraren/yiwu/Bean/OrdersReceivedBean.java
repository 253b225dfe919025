/*
 * List of received orders. Each has status, pay and sale prices, a merchant id string and an
 * auction summary with id, name and cover picture.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class OrdersReceivedBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String status;
        private String pay_the_price;
        private String sale_price;
        /**
         * A plain String id, not a nested object as in OrdersDetailsBean.
         */
        private String merchant_id;
        /**
         * Null when absent, so check it before reading the auction name or cover picture.
         */
        private AuctionBean auction;

        public String getStatus() {
            return status;
        }

        public String getPay_the_price() {
            return pay_the_price;
        }

        public String getSale_price() {
            return sale_price;
        }

        public String getMerchant_id() {
            return merchant_id;
        }

        public AuctionBean getAuction() {
            return auction;
        }

        public static class AuctionBean {
            private String id;
            private String name;
            private String cover_picture;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover_picture() {
                return cover_picture;
            }
        }
    }
}
