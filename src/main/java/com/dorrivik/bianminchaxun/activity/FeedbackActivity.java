/*
 * Sends the user's feedback text with the stored user id and closes the screen when the server
 * accepts it. submit checks the text locally, shows the loading dialog and posts the form. The
 * callback closes the dialog, shows the server's message, and finishes only when state is 0.
 */
package com.dorrivik.bianminchaxun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private Activity mActivity = FeedbackActivity.this;
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.ll_finish).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finish:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String content = et_content.getText().toString().trim();
        // The content is trimmed first, so input of only spaces counts as empty and no request is
        // made.
        if (TextUtils.isEmpty(content)) {
            toastShort(mActivity, "请输入反馈内容");
            return;
        }
        show(mActivity, "正在提交");
        Map<String, String> params = new HashMap<>();
        params.put("userId", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
        params.put("content", content);
        OkHttpUtilss.postKeyValuePairAsync(Contants.FEED_BACK, params, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // The callback runs off the main thread; cancle and toastShort from BaseActivity
                // post to it themselves.
                cancle(mActivity);
                toastShort(mActivity, "提交失败");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String s = response.body().string();
                Tool.logE(s);
                cancle(mActivity);
                try {
                    final JSONObject json = new JSONObject(s);
                    // The server's message is shown for success and failure alike. Only the finish
                    // call needs an explicit main-thread post.
                    toastShort(mActivity, json.getString("message"));
                    // getInt accepts a numeric state or a numeric string, so both 0 and "0" count
                    // as success.
                    if (json.getInt("state") == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks message or state, lands here and
                    // shows the generic failure toast.
                    toastShort(mActivity, "提交失败");
                }
            }
        });
    }
}
