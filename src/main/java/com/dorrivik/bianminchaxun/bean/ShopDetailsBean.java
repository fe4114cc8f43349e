/*
 * Models the shop detail reply: state, message and a data object with the shop's product list, a
 * username, a followState string and a shopMessage block. shopMessage holds shopname, phone,
 * userId, followNum, attr2 to attr5, address, shopcategory, working hours and business
 * introduction, all as strings. Fields sit beside their getters rather than grouped at the top,
 * and none has a setter, so each keeps its default until filled reflectively.
 */
package com.dorrivik.bianminchaxun.bean;

import java.util.List;

public class ShopDetailsBean {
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
        private List<ProductlistBean> productlist;

        public List<ProductlistBean> getProductlist() {
            return productlist;
        }

        /**
         * username sits directly on data, not inside shopMessage.
         */
        private String username;

        public String getUsername() {
            return username;
        }

        /**
         * followState is a string, so callers compare its text rather than a boolean.
         */
        private String followState;

        public String getFollowState() {
            return followState;
        }

        /**
         * The shop's own fields live in this nested block, not directly on data.
         */
        private ShopMessageBean shopMessage;

        public ShopMessageBean getShopMessage() {
            return shopMessage;
        }

        public static class ShopMessageBean {
            private String shopname;

            public String getShopname() {
                return shopname;
            }

            private String phone;

            public String getPhone() {
                return phone;
            }

            private String userId;

            public String getUserId() {
                return userId;
            }

            /**
             * followNum is text; parse it before any arithmetic.
             */
            private String followNum;

            public String getFollowNum() {
                return followNum;
            }

            private String attr2;

            public String getAttr2() {
                return attr2;
            }

            private String attr3;

            public String getAttr3() {
                return attr3;
            }

            private String attr4;

            public String getAttr4() {
                return attr4;
            }

            private String attr5;

            public String getAttr5() {
                return attr5;
            }

            private String detailaddress;

            public String getDetailaddress() {
                return detailaddress;
            }

            private String shopcategory;

            public String getShopcategory() {
                return shopcategory;
            }

            private String workDate;

            public String getWorkDate() {
                return workDate;
            }

            private String businessIntro;

            public String getBusinessIntro() {
                return businessIntro;
            }
        }
        /**
         * Products listed with the shop: id, productname, attr1 and image URLs. ProductSouBean
         * entries carry these same fields plus distance, but the two are separate classes and
         * cannot be swapped.
         */
        public static class ProductlistBean {
            private String id;
            private String productname;
            private String attr1;
            private List<String> imgurl;

            public String getId() {
                return id;
            }

            public String getProductname() {
                return productname;
            }

            public String getAttr1() {
                return attr1;
            }

            public List<String> getImgurl() {
                return imgurl;
            }
        }
    }
}
