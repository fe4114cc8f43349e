/*
 * Models the platform message reply as data.list, each entry holding a title, a time and a file
 * URL, all as strings. There is no state or message field, so this bean cannot show whether the
 * reply failed.
 */
package com.dorrivik.bianminchaxun.bean;

import java.util.List;

/**
 * 平台消息 appplatform/letter.bm
 */
public class PlatformMessageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String time;
            private String fileurl;

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }

            public String getFileurl() {
                return fileurl;
            }
        }
    }
}
