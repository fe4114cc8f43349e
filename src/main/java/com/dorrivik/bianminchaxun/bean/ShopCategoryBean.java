package com.dorrivik.bianminchaxun.bean;

/**
 * 某类别的店铺：与附近店铺同一结构
 */
public class ShopCategoryBean extends NearBean {
}
