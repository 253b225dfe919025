/*
 * Plain data holder pairing a label with one content item and a list of content items, all
 * readable and replaceable through getters and setters.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class IntegralBean {
    private String label;//标签
    private IntegralContentBean mIntegralContentBean;
    private List<IntegralContentBean> list;//items


    /**
     * No-arg constructor leaves every field null until the setters run.
     */
    public IntegralBean(){

    }

    public IntegralBean(String label, IntegralContentBean mIntegralContentBean, List<IntegralContentBean> list) {
        this.label = label;
        this.mIntegralContentBean = mIntegralContentBean;
        this.list = list;
    }

    /**
     * Leaves the single content item null; only the label and list are set.
     */
    public IntegralBean(String label, List<IntegralContentBean> list) {
        this.label = label;
        this.list = list;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public IntegralContentBean getmIntegralContentBean() {
        return mIntegralContentBean;
    }

    public void setmIntegralContentBean(IntegralContentBean mIntegralContentBean) {
        this.mIntegralContentBean = mIntegralContentBean;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this bean.
     */
    public List<IntegralContentBean> getList() {
        return list;
    }

    public void setList(List<IntegralContentBean> list) {
        this.list = list;
    }
}
