package com.dorrivik.bianminchaxun.bean;

/**
 * 我的店铺状态（shop/myshop.bm）：0 有店铺，1 没有，2 待缴费
 */
public class ShopInfoBean {

    private int state;

    public int getState() {
        return state;
    }
}
