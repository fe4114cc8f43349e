/*
 * Replacement for com.zhy:okhttputils (not served): OkHttpUtils.post() starts a form POST builder
 * (url, params, build, execute; see RequestCall).
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
