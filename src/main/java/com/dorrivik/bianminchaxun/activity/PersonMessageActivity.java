/*
 * Shows the logged-in user's name and phone from preferences, loads the avatar from the server,
 * and lets the user upload one new image as the avatar. Tapping the avatar row opens a
 * single-image selector, and onActivityResult passes the first chosen path to upload, which posts
 * it with the stored USER_ID. After a successful upload getHeadimg runs again, so the shown avatar
 * and the HEAD_IMG preference are refreshed from the server, not from the local file.
 */
package com.dorrivik.bianminchaxun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.ClientBean;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.HttpUtils;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.Call;

/**
 * 个人信息：姓名、手机号、头像（点击头像换一张并上传）
 */
public class PersonMessageActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_IMAGE = 2;
    /**
     * Reference to this activity, used inside the anonymous callbacks and runnables.
     */
    private Activity mActivity;
    private ImageView iv_head;
    /**
     * Disk caching is off, so reloading after an upload fetches the image again instead of reading
     * an earlier copy from disk. A failed load shows error_image.
     */
    private RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.error_image)
            .diskCacheStrategy(DiskCacheStrategy.NONE);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_message);
        mActivity = this;
        ((TextView) findViewById(R.id.tv_title)).setText("个人信息");
        iv_head = (ImageView) findViewById(R.id.iv_head);
        ((TextView) findViewById(R.id.tv_name)).setText(PreferencesUtils.getStringPreferences(mActivity, "USER_NAME"));
        ((TextView) findViewById(R.id.tv_phone)).setText(PreferencesUtils.getStringPreferences(mActivity, "PHONE"));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_head).setOnClickListener(this);
        getHeadimg();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_head:
                // count(1) limits the pick to one image, and upload is only ever given the first
                // path.
                MultiImageSelector.create(mActivity).showCamera(true).count(1).start(mActivity, REQUEST_IMAGE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent leaves the avatar as it is.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (paths != null && !paths.isEmpty()) upload(new File(paths.get(0)));
        }
    }

    //上传头像
    private void upload(File file) {
        if (!Tool.getNetworkState(mActivity)) {
            toastShort(mActivity, getResources().getString(R.string.nonetwork));
            return;
        }
        show(mActivity, "上传中");
        Map<String, String> params = new HashMap<>();
        params.put("userid", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
        // The single file goes out under the multipart field name "file", through the same
        // multi-file helper that NewGoodsActivity1 uses for product pictures.
        HttpUtils.postFileUpLoadMoreImg(Contants.CLIENT_IMAGE, params, Collections.singletonList(file), "file", new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cancle(mActivity);
                toastShort(mActivity, "头像上传失败");
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                final String s = response.body().string();
                Tool.logE(s);
                cancle(mActivity);
                // Parsing runs on the callback thread; only the toast and the refresh are posted
                // to the UI thread.
                final ClientBean clientBean = new Gson().fromJson(s, ClientBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (clientBean.getState() == 0) {
                            toastShort(mActivity, "头像上传成功");
                            // The avatar is reloaded from the server rather than shown from the
                            // picked file, so the view shows what the server stored.
                            getHeadimg();
                        } else {
                            toastShort(mActivity, clientBean.getMessage());
                        }
                    }
                });
            }
        });
    }

    //读取头像，存下后我的页面返回时显示
    private void getHeadimg() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
        // Runs once from onCreate and again after each successful upload, with no network check
        // and no progress dialog.
        OkHttpUtilss.postKeyValuePairAsync(Contants.CLIENT_INFO, map, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                toastShort(mActivity, "加载头像失败");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String s = response.body().string();
                final ClientBean clientBean = new Gson().fromJson(s, ClientBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (clientBean.getState() == 0 && clientBean.getData() != null) {
                            String imagepath = clientBean.getData().getHeadimg();
                            String url = imagepath.contains("http://") ? imagepath : Contants.IMAGE_HOST + imagepath;
                            //第三方登录时HEAD_IMG存完整地址
                            PreferencesUtils.setStringPreferences(mActivity, "HEAD_IMG",
                                    "yes".equals(PreferencesUtils.getStringPreferences(mActivity, "THIRD_LOGIN")) ? url : imagepath);
                            Glide.with(mActivity).load(url).apply(options).into(iv_head);
                        } else {
                            toastShort(mActivity, clientBean.getMessage());
                        }
                    }
                });
            }
        });
    }
}
