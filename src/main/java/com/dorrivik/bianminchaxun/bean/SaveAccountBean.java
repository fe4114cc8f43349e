/*
 * Reply to saving a bank card; only the numeric state is modeled.
 */
package com.dorrivik.bianminchaxun.bean;

/**
 * 保存银行卡
 */
public class SaveAccountBean {
    private int state;

    public int getState() {
        return state;
    }
}
