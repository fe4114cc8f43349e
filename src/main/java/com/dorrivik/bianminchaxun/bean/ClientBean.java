/*
 * Gson model shared by avatar upload and avatar lookup. PersonMessageActivity treats state 0 as
 * success, and data carries headimg.
 */
package com.dorrivik.bianminchaxun.bean;

/**
 * 头像（appuser/headimgdown.bm、headimgup.bm）
 */
public class ClientBean {

    private int state;
    private String message;
    private DataBean data;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String headimg;

        public String getHeadimg() {
            return headimg;
        }
    }
}
