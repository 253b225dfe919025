/*
 * Holds a list of banner entries, each a type_name with its type_value, both strings with getters
 * only. getData is null until the list is set.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class BannerBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type_name;
        private String type_value;

        public String getType_name() {
            return type_name;
        }

        public String getType_value() {
            return type_value;
        }
    }
}
