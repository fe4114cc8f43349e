/*
 * Part of the okhttputils replacement: sends, through one shared okhttp3 client, the form POST and hands the body text
 * (onResponse) or the failure (onError; a non-2xx status counts as one) to the callback on the main thread.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Request request;
    /**
     * The id handed to both callbacks is always 0 in this stub. In okhttputils it is whatever id
     * was set on the request builder, which also defaults to 0.
     */
    private final int id = 0;

    public RequestCall(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet())
            if (e.getKey() != null && e.getValue() != null) form.add(e.getKey(), e.getValue());
        request = new Request.Builder().url(url).post(form.build()).build();
    }

    public void execute(final StringCallback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        error(call, new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    final String body = response.body() != null ? response.body().string() : "";
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onResponse(body, id);
                        }
                    });
                } catch (IOException e) {
                    error(call, e);
                } finally {
                    response.close();
                }
            }

            private void error(final Call call, final Exception e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onError(call, e, id);
                    }
                });
            }
        });
    }
}
