/*
 * Models a balance detail reply: a numeric state, a message and data.list, whose entries carry
 * content, money, a date and a state string.
 */
package com.dorrivik.bianminchaxun.bean;

import java.util.List;

/**
 * 余额明细
 */
public class PurseDetailBean {
    private int state;
    private String message;
    private DataBean data;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String content;
            /**
             * Money is a string, so totals need parsing and a rounding choice by the caller.
             */
            private String money;
            /**
             * date is a long, unlike the string dates in the other beans of this package, and
             * reads 0 if never set.
             */
            private long date;
            private String state;

            public String getContent() {
                return content;
            }

            public String getMoney() {
                return money;
            }

            public long getDate() {
                return date;
            }

            public String getState() {
                return state;
            }
        }
    }
}
