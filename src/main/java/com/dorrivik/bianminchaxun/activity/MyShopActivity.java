package com.dorrivik.bianminchaxun.activity;

/**
 * TODO(skeleton): written in full by its issue
 */
public class MyShopActivity extends BaseActivity {
}
