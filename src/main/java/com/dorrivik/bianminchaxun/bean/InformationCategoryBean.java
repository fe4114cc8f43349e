/*
 * Holds the category reply nested as data.list, where each entry gives a category name and an
 * image. Only data and each entry's name and image have getters, so state, message and id cannot
 * be read from outside.
 */
package com.dorrivik.bianminchaxun.bean;

import java.util.List;

/**
 * 信息平台类别
 */
public class InformationCategoryBean {
    private String state;
    private String message;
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
            private String id;
            private String msgcategoryname;
            /**
             * The image value is kept exactly as received, with no host prefix added.
             */
            private String image;

            public String getMsgcategoryname() {
                return msgcategoryname;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
