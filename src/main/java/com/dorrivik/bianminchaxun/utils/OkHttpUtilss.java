/*
 * Posts URL-encoded key-value pairs asynchronously on one shared client from the older
 * com.squareup.okhttp library, so the callback runs off the main thread.
 */
package com.dorrivik.bianminchaxun.utils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * 表单POST，回调在子线程
 */
public class OkHttpUtilss {
    private static final OkHttpClient client = new OkHttpClient();

    public static void postKeyValuePairAsync(String url, Map<String, String> params, Callback callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are sent as empty strings so that every key still appears in the form.
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        client.newCall(new Request.Builder().url(url).post(builder.build()).build()).enqueue(callback);
    }
}
