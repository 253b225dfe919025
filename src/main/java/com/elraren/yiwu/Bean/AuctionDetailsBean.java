/*
 * Describes one auction: a top-level time string plus a DataBean with name, description, end time,
 * starting price, cover picture, an image list and the list of bids. Each bid carries its time,
 * price and the bidder's name through nested classes. Reading a bidder's name therefore takes
 * getData().getAuction_bid_list().get(i).getMember().getName(), and any link in that chain can be
 * null.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class AuctionDetailsBean {
    /**
     * Kept apart from DataBean.end_time; both are plain strings and nothing here parses or
     * compares them.
     */
    private String time;
    private DataBean data;

    public String getTime() {
        return time;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when unset; an empty list and a missing one are different cases for callers.
         */
        private List<AuctionBidListBean> auction_bid_list;
        private String cover_picture;
        private String description;
        private String end_time;
        private String id;
        private List<String> image;
        private String name;
        private String starting_price;

        public List<AuctionBidListBean> getAuction_bid_list() {
            return auction_bid_list;
        }

        public String getCover_picture() {
            return cover_picture;
        }

        public String getDescription() {
            return description;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getId() {
            return id;
        }

        public List<String> getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getStarting_price() {
            return starting_price;
        }

        public static class AuctionBidListBean {
            private MemberBean member;
            private String time;
            /**
             * A String, so compare bids only after parsing, since as text "9" sorts after "10".
             */
            private String price;

            public MemberBean getMember() {
                return member;
            }

            public String getTime() {
                return time;
            }

            public String getPrice() {
                return price;
            }

            /**
             * Carries only the bidder's name.
             */
            public static class MemberBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
