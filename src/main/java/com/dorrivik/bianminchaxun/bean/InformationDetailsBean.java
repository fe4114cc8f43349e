/*
 * Holds an information detail reply, of which only data.imgUrls, the list of image URLs, can be
 * read; state and message have no getters.
 */
package com.dorrivik.bianminchaxun.bean;

import java.util.List;

/**
 * 信息详情（其余字段按data.info读取）
 */
public class InformationDetailsBean {
    private String state;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> imgUrls;

        public List<String> getImgUrls() {
            return imgUrls;
        }
    }
}
