/*
 * Mutable draft list in which each entry keeps a time, a details text and a list of FollowedBean
 * members reused from AttentionListBean. Unlike most classes here it has setters, so code can
 * build and edit drafts directly instead of relying on reflective filling.
 */
package com.elraren.yiwu.Bean;

import java.io.Serializable;
import java.util.List;

public class DraftBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Serializable, while the outer DraftBean is not, so only entries or lists of entries can be
     * written. Writing one succeeds only if every element of shoutList is serializable as well.
     */
    public static class ListBean implements Serializable {
        private String time;
        private String details;
        private List<AttentionListBean.DataBean.FollowedBean> shoutList;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public List<AttentionListBean.DataBean.FollowedBean> getShoutList() {
            return shoutList;
        }

        /**
         * Stores the caller's list reference as given, so later changes to that list show through
         * getShoutList.
         */
        public void setShoutList(List<AttentionListBean.DataBean.FollowedBean> shoutList) {
            this.shoutList = shoutList;
        }
    }
}
