/*
 * Models a reply listing shops: a numeric state, a message and data.list, where each entry gives a
 * shop id, name, image and distance. Distance arrives as a string, so any numeric use needs
 * parsing by the caller. No field has a setter, so each keeps its default unless filled
 * reflectively.
 */
package com.dorrivik.bianminchaxun.bean;

import java.util.List;

public class MyAttentionBean {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String shopid;

            public String getShopid() {
                return shopid;
            }

            private String shopname;

            public String getShopname() {
                return shopname;
            }

            private String shopimage;

            public String getShopimage() {
                return shopimage;
            }

            private String distance;

            public String getDistance() {
                return distance;
            }
        }
    }
}
