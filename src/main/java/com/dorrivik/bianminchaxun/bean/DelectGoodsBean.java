/*
 * Gson model of a product delete response, holding only a state code and a message.
 */
package com.dorrivik.bianminchaxun.bean;

public class DelectGoodsBean {
    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
