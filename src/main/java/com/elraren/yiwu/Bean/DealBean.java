/*
 * Read-only model of a list of records. Each record holds time, remarks, member and sort strings,
 * a nested member profile and an auction reached through find. No field has a setter or
 * constructor, so values only arrive reflectively, with private fields written directly. Any value
 * absent from the source stays null, at every level of nesting.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class DealBean {
    /**
     * Null rather than empty when never assigned, so check getData for null before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String time;
        private String remarks;
        private String member;
        private String sort;
        /**
         * Member profile with name, avatar, id, prestige and sex, all kept as strings, so prestige
         * has to be parsed before any numeric use.
         */
        private FindMemberBean find_member;
        /**
         * Wrapper whose only content is the auction, read as getFind().getAuction(); either step
         * can return null.
         */
        private FindBean find;

        public String getTime() {
            return time;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getMember() {
            return member;
        }

        public String getSort() {
            return sort;
        }

        public FindMemberBean getFind_member() {
            return find_member;
        }

        public FindBean getFind() {
            return find;
        }

        public static class FindMemberBean {
            private String name;
            private String avatar;
            private String id;
            private String prestige;
            private String sex;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getId() {
                return id;
            }

            public String getPrestige() {
                return prestige;
            }

            public String getSex() {
                return sex;
            }
        }

        public static class FindBean {
            private AuctionBean auction;

            public AuctionBean getAuction() {
                return auction;
            }

            /**
             * Auction summary with cover picture, name and id strings and no further nesting.
             */
            public static class AuctionBean {
                private String cover_picture;
                private String name;
                private String id;

                public String getCover_picture() {
                    return cover_picture;
                }

                public String getName() {
                    return name;
                }

                public String getId() {
                    return id;
                }
            }
        }
    }
}
