/*
 * Sends a multipart form POST with text fields and image files on one shared OkHttp 3 client,
 * enqueued asynchronously so the callback runs on an OkHttp worker thread, not the main thread.
 */
package com.dorrivik.bianminchaxun.utils;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 多图上传（multipart），回调在子线程
 */
public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static void postFileUpLoadMoreImg(String url, Map<String, String> params, List<File> files,
                                             String fileName, Callback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty string, so the key still appears in the form.
            builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        for (File file : files) {
            // Every file goes under the same part name fileName, so the server receives repeated
            // parts; an empty list sends only the text fields.
            builder.addFormDataPart(fileName, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        client.newCall(new Request.Builder().url(url).post(builder.build()).build()).enqueue(callback);
    }
}
