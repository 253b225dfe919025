/*
 * Reminder list in which each entry has a time, remarks, a member summary and a find summary. The
 * member holds name, avatar, level and sex; the find holds id, content and image_json. Its shape
 * resembles DealBean.DataBean, but here the member has level instead of id and prestige, and find
 * carries content directly instead of an auction.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class RemindBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String time;
        private String remarks;
        private FindMemberBean find_member;
        private FindBean find;

        public String getTime() {
            return time;
        }

        public String getRemarks() {
            return remarks;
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
            /**
             * level is a String here, unlike the int level in FindParticularsBean.
             */
            private String level;
            private String sex;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getLevel() {
                return level;
            }

            public String getSex() {
                return sex;
            }
        }

        public static class FindBean {
            private String id;
            private String content;
            /**
             * A single String here, whereas FindParticularsBean keeps image_json as a List; this
             * class does no splitting of it.
             */
            private String image_json;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getImage_json() {
                return image_json;
            }
        }
    }
}
