/*
 * Message payload made of a list of entries and two PromptBean summaries. Each entry has an id,
 * content, date, a sender summary and a status holder. Both summaries use the same PromptBean type
 * with a count and remarks, so they differ only in which field holds them. All fields are set
 * reflectively and read through getters.
 */
package com.elraren.yiwu.Bean;

import java.util.List;

public class InformationBean {
    private List<ListBean> list;
    private PromptBean member_prompt_data_remind;
    private PromptBean member_prompt_data_transaction;

    public List<ListBean> getList() {
        return list;
    }

    public PromptBean getMember_prompt_data_remind() {
        return member_prompt_data_remind;
    }

    public PromptBean getMember_prompt_data_transaction() {
        return member_prompt_data_transaction;
    }

    /**
     * count is a string, so parse it before comparing, e.g. "3" becomes 3 via Integer.parseInt.
     * Expect a null PromptBean when the block is absent.
     */
    public static class PromptBean {
        private String count;
        private String remarks;

        public String getCount() {
            return count;
        }

        public String getRemarks() {
            return remarks;
        }
    }

    public static class ListBean {
        private String id;
        private String content;
        private String date;
        private MemberBean member;
        /**
         * Holds only a status string; reading getData().getStatus() needs a null check on getData
         * first.
         */
        private DataBean data;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getDate() {
            return date;
        }

        public MemberBean getMember() {
            return member;
        }

        public DataBean getData() {
            return data;
        }

        public static class MemberBean {
            private String name;
            private String avatar;
            private String id;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getId() {
                return id;
            }
        }

        public static class DataBean {
            private String status;

            public String getStatus() {
                return status;
            }
        }
    }
}
