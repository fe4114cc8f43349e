/*
 * Models the reply for one product's details: state, message and data.product, a single product
 * with productname, attr1, attr2, a description and image URLs. Reaching a product field takes two
 * hops, data then product, and each is null until filled.
 */
package com.dorrivik.bianminchaxun.bean;

import java.util.List;

public class ProductdetailBean {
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
        private ProductBean product;

        public ProductBean getProduct() {
            return product;
        }

        public static class ProductBean {
            private String productname;

            public String getProductname() {
                return productname;
            }

            private String attr1;

            public String getAttr1() {
                return attr1;
            }

            private String attr2;

            public String getAttr2() {
                return attr2;
            }

            private String productinstruction;

            public String getProductinstruction() {
                return productinstruction;
            }

            /**
             * Null until filled, so check it before iterating over the images.
             */
            private List<String> imgurl;

            public List<String> getImgurl() {
                return imgurl;
            }
        }
    }
}
