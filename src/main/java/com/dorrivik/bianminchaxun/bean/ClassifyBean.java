/*
 * Gson model of a category list response, where each entry has an id, a category name and an image
 * string.
 */
package com.dorrivik.bianminchaxun.bean;

import java.util.List;

public class ClassifyBean {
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
         * Null if the list key is missing, so check it before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Declared as String; Gson also accepts a JSON number here and stores its text.
             */
            private String id;

            public String getId() {
                return id;
            }

            private String categoryname;

            public String getCategoryname() {
                return categoryname;
            }

            private String image;

            public String getImage() {
                return image;
            }
        }
    }
}
