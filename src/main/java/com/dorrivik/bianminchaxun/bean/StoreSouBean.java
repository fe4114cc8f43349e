/*
 * Models a shop search reply: state, message and data.list of entries with id, shopname, a
 * one-line introduction, km, entertype and attr4. These match NearBean's entries except that attr5
 * is missing, yet the two are separate classes, so code written for one cannot take the other.
 */
package com.dorrivik.bianminchaxun.bean;

import java.util.List;

public class StoreSouBean {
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
            private String id;

            public String getId() {
                return id;
            }

            private String shopname;

            public String getShopname() {
                return shopname;
            }

            private String oneSentenceIntro;

            public String getOneSentenceIntro() {
                return oneSentenceIntro;
            }

            /**
             * km is text; parse it before sorting.
             */
            private String km;

            public String getKm() {
                return km;
            }

            private String entertype;

            public String getEntertype() {
                return entertype;
            }

            private String attr4;

            public String getAttr4() {
                return attr4;
            }
        }
    }
}
