/*
 * Data holder pairing a classification string with a nested DataBean that carries one item string;
 * both can be set by constructor or by setters.
 */
package com.elraren.yiwu.Bean;

public class KilnClassifyBean {
    private String classify;
    private DataBean dataBean;

    public KilnClassifyBean (){

    }

    public KilnClassifyBean(String classify,DataBean dataBean){
        this.classify =classify;
        this.dataBean =dataBean;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }


    /**
     * Static nested, so it can be created without an enclosing KilnClassifyBean instance.
     */
    public static class DataBean {
        /**
         * Package-private, so classes in this package can read it without the getter.
         */
        String classifyItem;

        public DataBean (){

        }

        public String getClassifyItem() {
            return classifyItem;
        }

        public void setClassifyItem(String classifyItem) {
            this.classifyItem = classifyItem;
        }

        public DataBean(String classifyItem){
            this.classifyItem = classifyItem;
        }
    }
}
