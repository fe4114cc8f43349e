/*
 * Reply carrying only a numeric state and a message, both read-only.
 */
package com.dorrivik.bianminchaxun.bean;

public class UndecarriageBean {
    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
