/*
 * Reply to a share report; only a numeric state is read, defaulting to 0.
 */
package com.dorrivik.bianminchaxun.bean;

/**
 * 分享上报（appuser/immediatelyShare.bm）
 */
public class ShareBean {

    private int state;

    public int getState() {
        return state;
    }
}
