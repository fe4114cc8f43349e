/*
 * Gson model of the bank card response: state, message, and a data object with id, cardnum,
 * bankname and openname strings.
 */
package com.dorrivik.bianminchaxun.bean;

/**
 * 银行卡信息
 */
public class AccountInfoBean {
    private int state;
    private String message;
    /**
     * Gson leaves this null when the JSON has no data key or data is null.
     */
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
        private String id;
        private String cardnum;
        private String bankname;
        private String openname;

        public String getId() {
            return id;
        }

        public String getCardnum() {
            return cardnum;
        }

        public String getBankname() {
            return bankname;
        }

        public String getOpenname() {
            return openname;
        }
    }
}
