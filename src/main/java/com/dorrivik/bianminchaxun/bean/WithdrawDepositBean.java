/*
 * Reply to a withdrawal request: a numeric state and a message, neither settable from outside.
 */
package com.dorrivik.bianminchaxun.bean;

/**
 * 提现
 */
public class WithdrawDepositBean {
    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
