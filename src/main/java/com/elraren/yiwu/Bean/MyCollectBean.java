/*
 * Read-only list of collected items. Each item wraps a find entry holding an id, cover picture,
 * name and sale price, all strings.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class MyCollectBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each entry's values sit one level down, read as getFind().getId(), and find can be null
         * when absent.
         */
        private FindBean find;

        public FindBean getFind() {
            return find;
        }

        public static class FindBean {
            private String id;
            private String cover_picture;
            private String name;
            private String sale_price;

            public String getId() {
                return id;
            }

            public String getCover_picture() {
                return cover_picture;
            }

            public String getName() {
                return name;
            }

            public String getSale_price() {
                return sale_price;
            }
        }
    }
}
