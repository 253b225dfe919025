/*
 * Holds a buyer's list of bids: each ListBean has an int status, a price string and the
 * AuctionBean it belongs to. AuctionBean adds the auction's id, name, cover picture, auction_bid
 * and increase_the_price strings, plus an AuctionBidDataBean with its own price and id. A ListBean
 * therefore carries two prices, its own and the one inside auction_bid_data. This class keeps them
 * apart and never compares them.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class BuyersItemsBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * An int, so an unset value reads as 0 and cannot be told apart from an explicit 0; its
         * values have no meaning defined here.
         */
        private int auction_bid_status;
        private String price;
        private AuctionBean auction;

        public int getAuction_bid_status() {
            return auction_bid_status;
        }

        public String getPrice() {
            return price;
        }

        public AuctionBean getAuction() {
            return auction;
        }

        public static class AuctionBean {
            private String id;
            private String name;
            private String cover_picture;
            private String auction_bid;
            /**
             * A String like the prices; parse it before adding it to a price.
             */
            private String increase_the_price;
            private AuctionBidDataBean auction_bid_data;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover_picture() {
                return cover_picture;
            }

            public String getAuction_bid() {
                return auction_bid;
            }

            public String getIncrease_the_price() {
                return increase_the_price;
            }

            public AuctionBidDataBean getAuction_bid_data() {
                return auction_bid_data;
            }

            /**
             * Holds a price and id separate from the outer ListBean's price.
             */
            public static class AuctionBidDataBean {
                private String price;
                private String id;

                public String getPrice() {
                    return price;
                }

                public String getId() {
                    return id;
                }
            }
        }
    }
}
