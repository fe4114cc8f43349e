/*
 * Gson model of the about and contact response: a numeric state, plus a data object holding attr3,
 * qq, servicephone and mailbox strings.
 */
package com.dorrivik.bianminchaxun.bean;

/**
 * 关于我们、联系我们（appplatform/queryAboutOurUrl.bm）
 */
public class AboutUsBean {

    /**
     * There are no setters: Gson fills these private fields by reflection, and a missing key
     * leaves the default, 0 or null.
     */
    private int state;
    private DataBean data;

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String attr3;
        private String qq;
        private String servicephone;
        private String mailbox;

        public String getAttr3() {
            return attr3;
        }

        public String getQq() {
            return qq;
        }

        public String getServicephone() {
            return servicephone;
        }

        public String getMailbox() {
            return mailbox;
        }
    }
}
