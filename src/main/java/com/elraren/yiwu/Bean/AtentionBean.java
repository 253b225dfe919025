/*
 * Holds a list of entries, each wrapping one member described by name, level, sex and avatar
 * strings. There are no setters or constructors, so every field stays null unless set
 * reflectively. level is a String here, unlike the int level in CircleAllBean.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class AtentionBean {
    /**
     * getList returns null, not an empty list, when nothing was set.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private MemberBean member;

        public MemberBean getMember() {
            return member;
        }

        public static class MemberBean {
            private String name;
            private String level;
            private String sex;
            private String avatar;

            public String getName() {
                return name;
            }

            public String getLevel() {
                return level;
            }

            public String getSex() {
                return sex;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
