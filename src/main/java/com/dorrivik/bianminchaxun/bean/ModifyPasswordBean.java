/*
 * Reply to a password change: a numeric state and a message, both read-only from outside.
 */
package com.dorrivik.bianminchaxun.bean;

/**
 * 修改登录密码
 */
public class ModifyPasswordBean {
    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
