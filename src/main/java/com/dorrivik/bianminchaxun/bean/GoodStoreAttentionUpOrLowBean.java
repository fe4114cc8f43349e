/*
 * Gson model of a merchant list response with state, message and data.list.
 */
package com.dorrivik.bianminchaxun.bean;

import java.util.List;

/**
 * 优质商家、附近商家/厂家（rong.HomePageFragment）
 */
public class GoodStoreAttentionUpOrLowBean {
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

        /**
         * ListBean has no fields, so Gson builds each entry as an empty object and skips every key
         * in it. Only the number of entries can be read.
         */
        public static class ListBean {
        }
    }
}
