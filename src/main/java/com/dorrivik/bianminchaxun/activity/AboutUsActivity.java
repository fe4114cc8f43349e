/*
 * Shows an about page inside a WebView. On each resume it checks the network and posts to
 * Contants.ABOUT_US, then parses the JSON reply into an AboutUsBean. When the state is 0, it loads
 * Contants.IMAGE_HOST followed by the returned attr3 value. The nested MyWebViewClient keeps
 * clicked links in the same WebView and, after each page finishes, runs a script that scales
 * images to the view width. The ll_finish area closes the activity.
 */
package com.dorrivik.bianminchaxun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.AboutUsBean;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

//关于我们
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity as the Context for the toasts, network check and cancle calls made from
     * the HTTP callbacks.
     */
    private Activity mActivity = null;
    private LinearLayout ll_finish;
    private AboutUsBean aboutUsBean;
    private WebView webView;
    private String imagepath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        mActivity = this;
        initView();
        initEvent();
    }

    private void initView() {
        ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
        webView = (WebView) findViewById(R.id.webView);
    }

    private void initEvent() {
        ll_finish.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume, not only on creation, so the page is requested again
        // each time the user returns to this screen.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finish:
                finish();
                break;
        }
    }

    private void getData() {

        // With no network, only a toast is shown, and the WebView keeps whatever it already
        // displayed.
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
        } else {

            OkHttpUtils.post().url(Contants.ABOUT_US).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(mActivity, "加载信息失败", Toast.LENGTH_SHORT).show();
                    cancle(mActivity);
                }

                @Override
                public void onResponse(String response, int id) {
                    cancle(mActivity);
                    Log.i("余额的response=", response);
                    aboutUsBean = new AboutUsBean();
                    // Gson's result replaces the bean built on the line above; state 0 is the
                    // success case tested next.
                    aboutUsBean = new Gson().fromJson(response, AboutUsBean.class);
                    if (aboutUsBean.getState() == 0) {
                        Log.i("hahah", aboutUsBean.getData().getAttr3());

                        // Settings are applied before loadUrl so the first load already uses them.
                        // JavaScript must be on for imgReset's script. LOAD_CACHE_ELSE_NETWORK
                        // serves a cached copy whenever one exists, even a stale one.
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        webView.getSettings().setUserAgentString(System.getProperty("http.agent"));
                        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        webView.getSettings().setAppCacheEnabled(true);
                        webView.getSettings().setDomStorageEnabled(true);
                        webView.setWebViewClient(new MyWebViewClient());
                        // The address is plain concatenation with no separator added, so if
                        // IMAGE_HOST ends in "/" and attr3 is "a.html", the result is IMAGE_HOST +
                        // "a.html".
                        webView.loadUrl(Contants.IMAGE_HOST + aboutUsBean.getData().getAttr3());
                    } else {
                        Log.i("hahah", "" + aboutUsBean.getState());
                    }
                }
            });
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page, including pages reached through link clicks, because
            // the script needs the loaded DOM.
            imgReset();//重置webview中img标签的图片大小

        }

        //重写点击事件
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in this same WebView and returning true marks the navigation as
            // handled, so links stay in the app instead of opening another browser.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Injects a javascript: URL that gives every img a max-width of 100% and an auto height,
     * shrinking wide images to the WebView width while keeping their aspect ratio.
     */
    private void imgReset() {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{"
                + "var img = objs[i];   " +
                "    img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }
}
