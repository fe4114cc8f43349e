/*
 * Gson model of a response that carries a list of advertisement entries, each with an image path
 * and a link.
 */
package com.dorrivik.bianminchaxun.bean;

import java.util.List;

public class CasualPicsBean {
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
        /**
         * Null when the JSON has no advertiselist key. An empty JSON array gives an empty list.
         */
        private List<AdvertiselistBean> advertiselist;

        public List<AdvertiselistBean> getAdvertiselist() {
            return advertiselist;
        }

        public static class AdvertiselistBean {
            private String advertiseimg;

            public String getAdvertiseimg() {
                return advertiseimg;
            }

            private String link;

            public String getLink() {
                return link;
            }
        }
    }
}
