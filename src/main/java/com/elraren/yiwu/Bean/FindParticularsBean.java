/*
 * Full detail of one post: its author, labels, images, content and counters, plus praise and step
 * lists and comments with threaded replies. DataBean is the root. FindPraiseListBean serves four
 * separate lists, and each FindCommentBean holds its own list of FindCommentReplyBean entries. The
 * root and author classes have only getters and are filled reflectively. The comment, reply and
 * small member classes also have setters, so code can create or change those entries.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class FindParticularsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Root of the detail payload. Every reference field here is null and every int is 0 when the
     * source lacks it, so getPraise_add reads 0 rather than failing.
     */
    public static class DataBean {
        private MemberBean member;
        /**
         * Label strings of the post itself, separate from MemberBean.label, which belongs to the
         * author.
         */
        private List<String> label;
        /**
         * Image references kept as a List; comments and replies keep theirs as String[] instead,
         * so callers use size and get here but length and indexing there.
         */
        private List<String> image_json;
        /**
         * Four lists (find_praise, find_step, find_praise_list, find_tread_list) all hold
         * FindPraiseListBean entries. Each entry has just a type string and a member with avatar
         * and id, and nothing in this class ties a type value to a particular list.
         */
        private List<FindPraiseListBean> find_praise;
        private List<FindPraiseListBean> find_step;
        private List<FindCommentBean> find_comment;
        private List<FindPraiseListBean> find_praise_list;
        private List<FindPraiseListBean> find_tread_list;
        /**
         * Kept as a String, unlike the int praise_add and tread_add, so any arithmetic that mixes
         * them needs a parse first.
         */
        private String praise;
        private String time;
        /**
         * Primitive int, so an absent value reads 0 and cannot be told apart from a real zero; the
         * same holds for tread_add.
         */
        private int praise_add;
        private int tread_add;
        private String browse;
        private String content;
        private String id;
        /**
         * Stored as text rather than a boolean, so callers compare its string value and must allow
         * for null.
         */
        private String is_concern;
        private String timehop;
        private String type;

        public MemberBean getMember() {
            return member;
        }

        public List<String> getLabel() {
            return label;
        }

        public List<String> getImage_json() {
            return image_json;
        }

        public List<FindPraiseListBean> getFind_praise() {
            return find_praise;
        }

        public List<FindPraiseListBean> getFind_step() {
            return find_step;
        }

        public List<FindCommentBean> getFind_comment() {
            return find_comment;
        }

        public List<FindPraiseListBean> getFind_praise_list() {
            return find_praise_list;
        }

        public List<FindPraiseListBean> getFind_tread_list() {
            return find_tread_list;
        }

        public String getPraise() {
            return praise;
        }

        public String getTime() {
            return time;
        }

        public int getPraise_add() {
            return praise_add;
        }

        public int getTread_add() {
            return tread_add;
        }

        public String getBrowse() {
            return browse;
        }

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public String getIs_concern() {
            return is_concern;
        }

        public String getTimehop() {
            return timehop;
        }

        public String getType() {
            return type;
        }

        /**
         * Author of the post. level and of_attention are ints that read 0 when missing, while the
         * string fields stay null.
         */
        public static class MemberBean {
            private String avatar;
            private String id;
            private int level;
            private String name;
            private String sex;
            /**
             * The author's own labels, distinct from the post-level label list above.
             */
            private int of_attention;
            private List<String> label;

            public String getAvatar() {
                return avatar;
            }

            public String getId() {
                return id;
            }

            public int getLevel() {
                return level;
            }

            public String getName() {
                return name;
            }

            public String getSex() {
                return sex;
            }

            public int getOf_attention() {
                return of_attention;
            }

            public List<String> getLabel() {
                return label;
            }
        }

        /**
         * Shared entry type for the praise and step lists. Only member has a setter, so type can
         * be read but not changed from code.
         */
        public static class FindPraiseListBean {
            private String type;
            private MemberBeanX member;

            public String getType() {
                return type;
            }

            public MemberBeanX getMember() {
                return member;
            }

            public void setMember(MemberBeanX member) {
                this.member = member;
            }

            /**
             * Minimal member with just avatar and id, both settable. An entry can be built with
             * new FindPraiseListBean() and setMember, but its type then stays null because type
             * has no setter.
             */
            public static class MemberBeanX {
                private String avatar;
                private String id;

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
            }
        }

        /**
         * One top-level comment on the post. Every field has a setter, so a comment can be
         * assembled in code as well as filled reflectively.
         */
        public static class FindCommentBean {
            private MemberBeanXX member;
            private String time;
            private String content;
            /**
             * Image references as an array rather than a List, so check for null before reading
             * length.
             */
            private String[] image_json;
            /**
             * Replies threaded under this comment. setFind_comment_reply keeps the given list
             * reference itself, so later edits to that list are visible through the getter.
             */
            private List<FindCommentReplyBean> find_comment_reply;
            private String id;

            public MemberBeanXX getMember() {
                return member;
            }

            public void setMember(MemberBeanXX member) {
                this.member = member;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String[] getImage_json() {
                return image_json;
            }

            public void setImage_json(String[] image_json) {
                this.image_json = image_json;
            }

            public List<FindCommentReplyBean> getFind_comment_reply() {
                return find_comment_reply;
            }

            public void setFind_comment_reply(List<FindCommentReplyBean> find_comment_reply) {
                this.find_comment_reply = find_comment_reply;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Commenter profile with avatar, name, id and admin readable through getters; admin is
             * a string, so callers compare its text.
             */
            public static class MemberBeanXX {
                private String avatar;
                private String name;
                private String id;
                private String admin;
                private String total_integral;
                private int level;

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getAdmin() {
                    return admin;
                }

                public void setTotal_integral(String total_integral) {
                    this.total_integral = total_integral;
                }

                public void setLevel(int level) {
                    this.level = level;
                }
            }

            /**
             * One reply in a comment thread, holding two member references, reply_member and
             * was_member, plus content, images, date and id.
             */
            public static class FindCommentReplyBean {
                private ReplyMemberBean reply_member;
                private WasMemberBean was_member;
                private String content;
                /**
                 * Same array form as FindCommentBean.image_json, so it can be null or of length 0.
                 */
                private String[] image_json;
                private String date;
                private String id;

                public ReplyMemberBean getReply_member() {
                    return reply_member;
                }

                public void setReply_member(ReplyMemberBean reply_member) {
                    this.reply_member = reply_member;
                }

                public WasMemberBean getWas_member() {
                    return was_member;
                }

                public void setWas_member(WasMemberBean was_member) {
                    this.was_member = was_member;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String[] getImage_json() {
                    return image_json;
                }

                public void setImage_json(String[] image_json) {
                    this.image_json = image_json;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                /**
                 * Id and name of reply_member, both readable and settable.
                 */
                public static class ReplyMemberBean {
                    private String id;
                    private String name;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }
                }

                /**
                 * Same fields, id and name, as ReplyMemberBean, used for was_member.
                 */
                public static class WasMemberBean {
                    private String id;
                    private String name;

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }
                }
            }
        }
    }
}
