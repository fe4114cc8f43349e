package com.dorrivik.bianminchaxun.activity;

/**
 * TODO(skeleton): written in full by its issue
 */
public class MyShopActivity1 extends BaseActivity {
}
