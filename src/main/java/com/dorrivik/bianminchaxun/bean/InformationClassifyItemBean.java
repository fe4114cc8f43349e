package com.dorrivik.bianminchaxun.bean;

import java.util.List;

/**
 * 某类别的信息
 */
public class InformationClassifyItemBean {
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
            private String headimg;
            private List<String> imgUrls;
            private String informationstate;
            private String title;
            private String publisher;

            public String getId() {
                return id;
            }

            public String getHeadimg() {
                return headimg;
            }

            public List<String> getImgUrls() {
                return imgUrls;
            }

            public String getInformationstate() {
                return informationstate;
            }

            public String getTitle() {
                return title;
            }

            public String getPublisher() {
                return publisher;
            }
        }
    }
}
