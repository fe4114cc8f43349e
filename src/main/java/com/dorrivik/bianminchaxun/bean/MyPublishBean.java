/*
 * Models the reply listing published items: a numeric state, a message and data.list, whose
 * entries carry an id, attr4, an informationstate string and image URLs. Each field stays at its
 * Java default until filled reflectively, since none has a setter.
 */
package com.dorrivik.bianminchaxun.bean;

import java.util.List;

/**
 * 我的发布
 */
public class MyPublishBean {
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
            private String attr4;
            private String informationstate;
            /**
             * Null until it is filled, so check it before iterating or reading its size.
             */
            private List<String> imgUrls;

            public String getId() {
                return id;
            }

            public String getAttr4() {
                return attr4;
            }

            public String getInformationstate() {
                return informationstate;
            }

            public List<String> getImgUrls() {
                return imgUrls;
            }
        }
    }
}
