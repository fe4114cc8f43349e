/*
 * Shows the details of one posted recruitment item whose id arrives as the "itemId" intent extra.
 * onCreate starts the asynchronous POST in receiveData before initView binds the views. This order
 * works because the OkHttp callback hands its results to runOnUiThread, so they run after onCreate
 * has returned and the views exist. On state "0" the response fills the string fields and imgUrls,
 * and initData then loads the avatar and up to three pictures with Glide and fills the text views.
 * Taps open BigImageActivity for a picture, or dial the shown number after the CALL_PHONE check.
 */
package com.dorrivik.bianminchaxun.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.InformationDetailsBean;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：招聘信息详情页
 */

public class InformationDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_publisher_name;
    private TextView tv_contact_phone;
    private TextView tv_publisher_time;
    private TextView tv_publish_title;
    private TextView tv_publish_content;
    private ImageView iv_icon;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private LinearLayout ll_contact_seller;
    private String title;
    private String publisher;
    private String phone;
    private String content;
    private String date;
    private String icon;
    /**
     * Starts empty so the size checks in onClick hold before the response arrives; receiveData
     * replaces it with the list parsed by Gson.
     */
    private List<String> imgUrls = new ArrayList<>();
    private String itemId;
    /**
     * Used as the context for Glide, intents and toasts, including inside anonymous callbacks
     * where "this" would mean the callback object.
     */
    private Activity mActivity = this;
    /**
     * Request code passed to requestPermissions when CALL_PHONE is missing; the grant result comes
     * back tagged with 123.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        // May be null if the starter omitted the extra; it is put unchanged into the request map
        // under "id".
        itemId = getIntent().getStringExtra("itemId");
        Tool.logE(itemId + "啊");
        receiveData();
        initView();
        initListener();
    }

    private int initLayout() {
        return R.layout.activity_recruit_information_details;
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_publisher_name = (TextView) findViewById(R.id.tv_publisher_name);
        tv_contact_phone = (TextView) findViewById(R.id.tv_contact_phone);
        tv_publisher_time = (TextView) findViewById(R.id.tv_publisher_time);
        tv_publish_title = (TextView) findViewById(R.id.tv_publish_title);
        tv_publish_content = (TextView) findViewById(R.id.tv_publisher_content);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
    }


    /**
     * Builds an ACTION_CALL intent with a "tel:" URI, so "12345" becomes "tel:12345". ACTION_CALL
     * dials at once instead of opening the dialer, which is why askPermission checks CALL_PHONE
     * first.
     */
    private void callDirectly(String mobile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + mobile));
        mActivity.startActivity(intent);
    }

    /**
     * From API 23 on, CALL_PHONE must be granted at run time. If it is missing, the request dialog
     * is shown and this method returns without dialing. Otherwise, and on older versions, it dials
     * whatever text tv_contact_phone currently shows.
     */
    private void askPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);

                return;
            } else {
                callDirectly(tv_contact_phone.getText().toString());
            }
        } else {
            callDirectly(tv_contact_phone.getText().toString());
        }
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        tv_contact_phone.setOnClickListener(this);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
    }


    private void receiveData() {

        // Sends the item id as a form field. The callbacks run on an OkHttp worker thread, so
        // every UI action is wrapped in runOnUiThread.
        Map<String, String> map = new HashMap<>();
        map.put("id", itemId);
        Tool.logE(itemId);
        OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "appmessage/msgdetails.bm", map, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toastShort(mActivity, "网络连接失败！请检查网络连接");
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {

                // The body can be read only once, so it is kept in s and reused below for the Gson
                // pass.
                final String s = response.body().string();
                Log.e("-----", s);
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when "state" or "message" is absent. The
                    // catch below only prints the exception, so the user then sees no toast and
                    // the fields stay empty.
                    final String state = jsonObject.getString("state");
                    final String message = jsonObject.getString("message");
                    Log.e("-----", "获取到的数据:" + state + message);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have closed while the request was in flight;
                            // returning here avoids touching views or starting Glide loads for a
                            // finishing activity.
                            if (isFinishing()) return;
                            if ("0".equals(state)) {
                                // The same body is parsed twice. Gson supplies the image URL list,
                                // while the text fields come from the "info" object through
                                // optString, which yields "" instead of throwing for a missing
                                // key.
                                JSONObject dataObject = jsonObject.optJSONObject("data");

                                Gson gson = new Gson();
                                InformationDetailsBean bean = gson.fromJson(s, InformationDetailsBean.class);
                                imgUrls = bean.getData().getImgUrls();

                                JSONObject infoObject = dataObject.optJSONObject("info");
                                title = infoObject.optString("attr4");
                                publisher = infoObject.optString("publisher");
                                phone = infoObject.optString("phone");
                                content = infoObject.optString("informationstate");
                                date = infoObject.optString("publishdate");
                                icon = infoObject.optString("attr5");
                                initData();
                            } else {
                                toastShort(mActivity, message);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//重写该方法  监听返回键
        // The back key finishes this activity and reports the event consumed; every other key gets
        // the default handling.
        boolean flags;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            flags = true;
        } else
            flags = super.onKeyDown(keyCode, event);
        return flags;
    }

    private void initData() {
        // Both option sets show error_image on failure and skip the disk cache, so each visit
        // reloads the images from the server.
        RequestOptions iconOptions = new RequestOptions()
                .error(R.mipmap.error_image)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        RequestOptions options = new RequestOptions()
                .error(R.mipmap.error_image)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        // A value containing "http" is treated as a full URL. Anything else is taken as a server
        // path and prefixed with Contants.HOST, so "upload/a.png" becomes HOST + "upload/a.png".
        if (icon.contains("http")) {
            Glide.with(mActivity).load(icon).apply(iconOptions).into(iv_icon);
        } else {
            Glide.with(mActivity).load(Contants.HOST + icon).apply(iconOptions).into(iv_icon);
        }

        tv_publisher_name.setText(publisher);
        tv_contact_phone.setText(phone);
        tv_publisher_time.setText(date);
        tv_publish_title.setText(title);
        tv_publish_content.setText(content);

        // Picture slots fill in order iv1, iv2, iv3, each URL prefixed with Contants.HOST. Unused
        // slots are made INVISIBLE, which keeps their space, and disabled so they ignore taps; two
        // URLs, for example, load iv1 and iv2 and hide iv3. Only counts from 0 to 3 match these
        // branches.
        if (imgUrls.size() == 3) {
            Glide.with(mActivity).load(Contants.HOST + imgUrls.get(0)).apply(options).into(iv1);
            Glide.with(mActivity).load(Contants.HOST + imgUrls.get(1)).apply(options).into(iv2);
            Glide.with(mActivity).load(Contants.HOST + imgUrls.get(2)).apply(options).into(iv3);
        }

        if (imgUrls.size() == 2) {
            Glide.with(mActivity).load(Contants.HOST + imgUrls.get(0)).apply(options).into(iv1);
            Glide.with(mActivity).load(Contants.HOST + imgUrls.get(1)).apply(options).into(iv2);
            iv3.setEnabled(false);
            iv3.setVisibility(View.INVISIBLE);
        }

        if (imgUrls.size() == 0) {
            iv1.setEnabled(false);
            iv1.setVisibility(View.INVISIBLE);
            iv2.setEnabled(false);
            iv2.setVisibility(View.INVISIBLE);
            iv3.setEnabled(false);
            iv3.setVisibility(View.INVISIBLE);
        }

        if (imgUrls.size() == 1) {
            Glide.with(mActivity).load(Contants.HOST + imgUrls.get(0)).apply(options).into(iv1);
            iv2.setEnabled(false);
            iv2.setVisibility(View.INVISIBLE);
            iv3.setEnabled(false);
            iv3.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        // Picture taps pass the raw list entry, without the HOST prefix, to BigImageActivity as
        // "picture". The size guards keep get() in range when a slot is tapped before data arrives
        // or when there are fewer images.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_contact_phone:
                askPermission();
                break;
            case R.id.iv1:
                //被点击ui
                if (imgUrls.size() <= 0) break;
                Intent intent1 = new Intent(mActivity, BigImageActivity.class);
                intent1.putExtra("picture", imgUrls.get(0));
                startActivity(intent1);
                break;
            case R.id.iv2:
                if (imgUrls.size() <= 1) break;
                Intent intent2 = new Intent(mActivity, BigImageActivity.class);
                intent2.putExtra("picture", imgUrls.get(1));
                startActivity(intent2);
                break;
            case R.id.iv3:
                if (imgUrls.size() <= 2) break;
                Intent intent3 = new Intent(mActivity, BigImageActivity.class);
                intent3.putExtra("picture", imgUrls.get(2));
                startActivity(intent3);
                break;
            case R.id.iv_icon:
                // icon stays null until the response is handled, so an earlier tap does nothing;
                // after that the unprefixed attr5 value is passed.
                if (icon == null) break;
                Intent intent = new Intent(mActivity, BigImageActivity.class);
                intent.putExtra("picture", icon);
                startActivity(intent);
                break;
        }
    }
}
