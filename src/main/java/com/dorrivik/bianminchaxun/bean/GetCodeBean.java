/*
 * Gson model whose data is a plain string rather than an object, next to the state code.
 */
package com.dorrivik.bianminchaxun.bean;

/**
 * 短信验证码
 */
public class GetCodeBean {
    private int state;
    private String data;

    public int getState() {
        return state;
    }

    public String getData() {
        return data;
    }
}
