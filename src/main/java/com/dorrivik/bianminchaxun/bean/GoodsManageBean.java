/*
 * Models the shop product list reply: a numeric state, a message and a list of products, each with
 * an id, a status string, a name, a description and image URLs. No setters exist, so every field
 * keeps its Java default (0 or null) unless something fills it reflectively, as a JSON parser
 * does.
 */
package com.dorrivik.bianminchaxun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺商品列表（product/queryProductsAboutShop.bm）
 */
public class GoodsManageBean {
    private int state;
    private String message;
    private List<DataBean> data;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so a single product can be written out with Java serialization.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String status;
        private String productname;
        private String productinstruction;
        private List<String> imgurl;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getProductname() {
            return productname;
        }

        public String getProductinstruction() {
            return productinstruction;
        }

        public List<String> getImgurl() {
            return imgurl;
        }
    }
}
