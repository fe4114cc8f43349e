/*
 * Maps the message list response: a state code, a message, and data holding a total count and the
 * list of entries.
 */
package com.dorrivik.bianminchaxun.activity;

import java.util.List;

/**
 * 消息列表（appmessage/getMessageList.bm）
 */
public class MessageBean {

    /**
     * With only getters, the values arrive through JSON mapping on keys equal to the field names,
     * for example "createtime" for getCreatetime.
     */
    private int state;
    private String message;
    private DataEntity data;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int total;
        private List<ListEntity> list;

        public int getTotal() {
            return total;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String title;
            private String content;
            private String createtime;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreatetime() {
                return createtime;
            }
        }
    }
}
