/*
 * Models a product search reply: state, message and data.list, each entry with an id, productname,
 * attr1, distance and image URLs. Fields are declared next to their getters, and each stays at its
 * Java default until filled reflectively.
 */
package com.dorrivik.bianminchaxun.bean;

import java.util.List;

public class ProductSouBean {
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

            private String productname;

            public String getProductname() {
                return productname;
            }

            private String attr1;

            public String getAttr1() {
                return attr1;
            }

            /**
             * Distance is text, so ordering results by it needs parsing first.
             */
            private String distance;

            public String getDistance() {
                return distance;
            }

            private List<String> imgurl;

            public List<String> getImgurl() {
                return imgurl;
            }
        }
    }
}
