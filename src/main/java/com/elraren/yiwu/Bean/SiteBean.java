/*
 * List of address entries, each with id, name, area, address, phone and a default marker, all
 * strings.
 */
package com.elraren.yiwu.Bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class SiteBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable so one address can be passed on whole.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String name;
        private String area;
        private String address;
        private String phone;
        /**
         * The JSON key default is a Java keyword, so Gson's SerializedName maps it onto defaultX.
         * Renaming defaultX keeps the mapping, but dropping the annotation leaves the field null.
         */
        @SerializedName("default")
        private String defaultX;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getDefaultX() {
            return defaultX;
        }
    }
}
