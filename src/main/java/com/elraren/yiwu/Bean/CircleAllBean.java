/*
 * Holds a page of circle posts. Each ListBean carries the post's id, time and date, title and
 * content, media fields, reward and vote fields, counters for browse, comment, praise and tread,
 * and the posting MemberBean. Unlike most beans here it is mutable: nearly every field has a
 * setter, so a post can be changed in place. MemberBean starts label as an empty ArrayList rather
 * than null.
 */
package com.elraren.yiwu.Bean;

import java.util.ArrayList;
import java.util.List;

public class CircleAllBean {
    /**
     * Null, not an empty list, when nothing was set.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One post. Counters such as browse, comment, praise and tread are Strings, while praise_add
     * and tread_add are ints. Any arithmetic across them needs a parse first: praise "12" parsed
     * with Integer.parseInt plus a praise_add of 1 gives 13.
     */
    public static class ListBean {
        private String id;
        private String time;
        private String date;
        private String title;
        private String content;
        private String image_url;
        private String video;
        private String reward;
        /**
         * check, collect and delete have setters but no getters, so values set there cannot be
         * read back through this class.
         */
        private String check;
        private String collect;
        private String delete;
        private String offer_a_reward;
        private String offer_a_reward_status;
        private String a_member;
        private String number_of_votes;
        /**
         * Separate from the single image_url string; getImage_json returns the stored list itself,
         * so changing it changes this post.
         */
        private List<String> image_json;
        private String browse;
        private String comment;
        private String praise;
        private String tread;
        /**
         * Both int counters default to 0 when never set.
         */
        private int praise_add;
        private int tread_add;
        private MemberBean member;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * From here through setNumber_of_votes the setters have no matching getters.
         */
        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public void setCheck(String check) {
            this.check = check;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public void setDelete(String delete) {
            this.delete = delete;
        }

        public void setOffer_a_reward(String offer_a_reward) {
            this.offer_a_reward = offer_a_reward;
        }

        public void setOffer_a_reward_status(String offer_a_reward_status) {
            this.offer_a_reward_status = offer_a_reward_status;
        }

        public void setA_member(String a_member) {
            this.a_member = a_member;
        }

        public void setNumber_of_votes(String number_of_votes) {
            this.number_of_votes = number_of_votes;
        }

        public List<String> getImage_json() {
            return image_json;
        }

        public void setImage_json(List<String> image_json) {
            this.image_json = image_json;
        }

        public String getBrowse() {
            return browse;
        }

        public void setBrowse(String browse) {
            this.browse = browse;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        /**
         * tread has a getter but no setter, the reverse of tread_add.
         */
        public String getTread() {
            return tread;
        }

        public int getPraise_add() {
            return praise_add;
        }

        public void setPraise_add(int praise_add) {
            this.praise_add = praise_add;
        }

        /**
         * tread_add can be set but has no getter, unlike praise_add.
         */
        public void setTread_add(int tread_add) {
            this.tread_add = tread_add;
        }

        public MemberBean getMember() {
            return member;
        }

        /**
         * Replaces the author object; getMember returns that same instance, so edits through it
         * alter this post.
         */
        public void setMember(MemberBean member) {
            this.member = member;
        }

        /**
         * The posting user. level is an int here, unlike the String level in AtentionBean and
         * AttentionListBean.
         */
        public static class MemberBean {
            private String name;
            private String avatar;
            private String id;
            private int level;
            private String sex;
            private String total_integral;
            private String admin;
            private String integral_find;
            private String prestige;
            /**
             * Starts as an empty list, so getLabel is not null on a newly constructed MemberBean.
             */
            private List<String> label = new ArrayList<>();

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * An unset level reads as 0.
             */
            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            /**
             * total_integral, admin, integral_find and prestige are write-only here: they have
             * setters but no getters.
             */
            public void setTotal_integral(String total_integral) {
                this.total_integral = total_integral;
            }

            public void setAdmin(String admin) {
                this.admin = admin;
            }

            public void setIntegral_find(String integral_find) {
                this.integral_find = integral_find;
            }

            public void setPrestige(String prestige) {
                this.prestige = prestige;
            }

            public List<String> getLabel() {
                return label;
            }

            /**
             * Stores the given list itself; passing null undoes the empty-list default.
             */
            public void setLabel(List<String> label) {
                this.label = label;
            }
        }
    }
}
