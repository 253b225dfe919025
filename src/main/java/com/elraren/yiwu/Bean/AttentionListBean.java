/*
 * Holds follow relations: each DataBean has an id, the followed user and the member, both with
 * name, avatar, id, level and sex strings. Only FollowedBean implements Serializable and has
 * setters. So a FollowedBean can be placed into an Intent or Bundle on its own and edited, while
 * MemberBean is read-only. DataBean itself is not Serializable and cannot be passed whole that
 * way.
 */
package com.elraren.yiwu.Bean;

import java.io.Serializable;
import java.util.List;

public class AttentionListBean {
    /**
     * Null, not an empty list, when nothing was set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private FollowedBean followed;
        private MemberBean member;

        public String getId() {
            return id;
        }

        public FollowedBean getFollowed() {
            return followed;
        }

        /**
         * Replaces the followed user on this entry; the data list holds this same DataBean, so
         * anyone reading the list sees the change.
         */
        public void setFollowed(FollowedBean followed) {
            this.followed = followed;
        }

        public MemberBean getMember() {
            return member;
        }

        /**
         * Declares no serialVersionUID, so Java derives one from the class shape; adding or
         * removing members changes it.
         */
        public static class FollowedBean implements Serializable {
            private String name;
            private String avatar;
            private String id;
            private String level;
            private String sex;

            public String getName() {
                return name;
            }

            /**
             * The setters cover name, avatar and id only; level and sex can only be read.
             */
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

            public String getLevel() {
                return level;
            }

            public String getSex() {
                return sex;
            }
        }

        /**
         * Same five fields as FollowedBean, but getters only and not Serializable.
         */
        public static class MemberBean {
            private String name;
            private String avatar;
            private String id;
            private String level;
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

            public String getLevel() {
                return level;
            }

            public String getSex() {
                return sex;
            }
        }
    }
}
