package com.dorrivik.bianminchaxun.rong;

import com.dorrivik.bianminchaxun.bean.ClassifyBean;

/**
 * 首页分类网格数据（category/shopcategory.bm）
 */
public class Wang extends ClassifyBean {
}
