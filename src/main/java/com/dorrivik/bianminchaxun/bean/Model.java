/*
 * Pairs a display name with an icon address; both fields are public and can be reassigned.
 */
package com.dorrivik.bianminchaxun.bean;

/**
 * 分类格子：名称和图标地址
 */
public class Model {
    public String name;
    public String iconRes;

    public Model(String name, String iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }
}
