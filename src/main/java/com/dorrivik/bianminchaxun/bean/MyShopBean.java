/*
 * Models a shop reply: state, message and a single data object describing one shop with its id,
 * name, phone, address, working hours, one-line and business introductions, expiry date and attr4.
 * Every shop field is a string, including the expiry date, so any date comparison needs parsing
 * first. No setters exist, so the values come only from reflective filling.
 */
package com.dorrivik.bianminchaxun.bean;

/**
 * 我的店铺（shop/myshop.bm）
 */
public class MyShopBean {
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

    /**
     * data is a single object here, not a list as in most sibling beans.
     */
    public static class DataBean {
        private String id;
        private String shopname;
        private String phone;
        private String detailaddress;
        private String workDate;
        private String oneSentenceIntro;
        private String businessIntro;
        private String expiredate;
        private String attr4;

        public String getId() {
            return id;
        }

        public String getShopname() {
            return shopname;
        }

        public String getPhone() {
            return phone;
        }

        public String getDetailaddress() {
            return detailaddress;
        }

        public String getWorkDate() {
            return workDate;
        }

        public String getOneSentenceIntro() {
            return oneSentenceIntro;
        }

        public String getBusinessIntro() {
            return businessIntro;
        }

        public String getExpiredate() {
            return expiredate;
        }

        public String getAttr4() {
            return attr4;
        }
    }
}
