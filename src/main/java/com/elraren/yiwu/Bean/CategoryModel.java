/*
 * Holds a two-level category tree: each ListBean has a name, id and pid string and a list of
 * CategoryBean children with name, id and image. Children come nested in the category list rather
 * than being found by matching pid, so the tree is exactly as supplied. getCategory is null when a
 * ListBean has no such list set.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class CategoryModel {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String id;
        /**
         * A String like id, so any match against another entry's id is a string comparison.
         */
        private String pid;
        private List<CategoryBean> category;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        public static class CategoryBean {
            private String name;
            private String id;
            private String image;

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
