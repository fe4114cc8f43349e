/*
 * Opens a single platform message in an in-app WebView, with a back button that closes the screen.
 */
package com.dorrivik.bianminchaxun.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.Tool;

/**
 * 平台消息详情：显示消息的页面（extra "url"，相对路径接在服务器地址后）
 */
public class PlatformMessageDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_message_detail);
        ((TextView) findViewById(R.id.tv_title)).setText("消息详情");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = getIntent().getStringExtra("url");
        // Any value starting with "http", https included, is used as given. Other values are
        // appended to HOST, so "msg/1.html" becomes HOST + "msg/1.html".
        if (url != null && !url.startsWith("http")) url = Contants.HOST + url;
        Tool.logE("平台消息详情：" + url);
        WebView webView = (WebView) findViewById(R.id.wv_platform_message);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
