package com.dorrivik.bianminchaxun.bean;

/**
 * 某类别的信息：与信息平台附近信息同一结构
 */
public class InformationClassifyItemBean extends PlatformListBean {
}
