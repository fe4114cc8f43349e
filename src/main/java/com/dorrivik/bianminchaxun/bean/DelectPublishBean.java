/*
 * Holds only the state code and the message from the delete call; the response carries no data
 * payload.
 */
package com.dorrivik.bianminchaxun.bean;

/**
 * 删除我的发布
 */
public class DelectPublishBean {
    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
