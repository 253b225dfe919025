/*
 * Holds a list of entries, each with an id and a PidBean held in the pid field that carries an
 * avatar and a name. All fields have getters only and stay null unless set from outside.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class BlockBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private PidBean pid;

        public String getId() {
            return id;
        }

        public PidBean getPid() {
            return pid;
        }

        public static class PidBean {
            private String avatar;
            private String name;

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }
        }
    }
}
