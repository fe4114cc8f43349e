/*
 * Models the new-products reply, reached as data.newpro: a list of entries, each with an id,
 * shopname, a createdate string and image URLs. No state or message field is modeled, so this bean
 * cannot report a failed reply.
 */
package com.dorrivik.bianminchaxun.bean;

import java.util.List;

/**
 * 新品列表 appplatform/newpro.bm
 */
public class NewProductsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NewproBean> newpro;

        public List<NewproBean> getNewpro() {
            return newpro;
        }

        /**
         * Null concatenates as the text null; for a standard list each entry prints through
         * Object.toString, giving class name and hash, because NewproBean has no override.
         */
        @Override
        public String toString() {
            return "DataBean{newpro=" + newpro + "}";
        }

        public static class NewproBean {
            private String id;
            private String shopname;
            private String createdate;
            private List<String> imgurl;

            public String getId() {
                return id;
            }

            public String getShopname() {
                return shopname;
            }

            public String getCreatedate() {
                return createdate;
            }

            public List<String> getImgurl() {
                return imgurl;
            }
        }
    }
}
