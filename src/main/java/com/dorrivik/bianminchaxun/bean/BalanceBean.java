/*
 * Gson model of a balance response whose data holds a single amount.
 */
package com.dorrivik.bianminchaxun.bean;

/**
 * 余额
 */
public class BalanceBean {
    private int state;
    private DataBean data;

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as a string, so any number formatting is up to whoever displays it.
         */
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
