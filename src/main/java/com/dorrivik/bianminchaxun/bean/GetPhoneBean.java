/*
 * Same shape as GetCodeBean: a state code plus a plain string in data.
 */
package com.dorrivik.bianminchaxun.bean;

/**
 * 银行卡预留手机号
 */
public class GetPhoneBean {
    private int state;
    private String data;

    public int getState() {
        return state;
    }

    public String getData() {
        return data;
    }
}
