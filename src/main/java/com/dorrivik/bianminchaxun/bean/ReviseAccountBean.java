/*
 * Reply to a bank card change, exposing only its numeric state.
 */
package com.dorrivik.bianminchaxun.bean;

/**
 * 修改银行卡
 */
public class ReviseAccountBean {
    private int state;

    public int getState() {
        return state;
    }
}
