/*
 * Shows the logged-in user's shop, lets the user edit and save its details, and opens goods
 * management for it. getData fetches the shop by the stored user id, and setData fills the form
 * and stores shopid. That id gates both saving and the goods button, so nothing is sent before a
 * load succeeds. A location picked on the map screen replaces the address text and sets lat and
 * lon. After a successful update, save re-runs getData so the form shows the stored values.
 */
package com.dorrivik.bianminchaxun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.MyShopBean;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的店铺：查看、修改店铺信息，进入商品管理
 */
public class MyShopActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_shop;
    private EditText et_shopname, et_phone, et_address, et_worktime, et_sentence, et_intro;
    private TextView tv_expiredate;
    /**
     * shopid is null until setData runs. lat and lon stay null unless a map location was picked on
     * this screen.
     */
    private String shopid, lat, lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop);
        ((TextView) findViewById(R.id.tv_title)).setText("我的店铺");
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        et_shopname = (EditText) findViewById(R.id.et_shopname);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        et_worktime = (EditText) findViewById(R.id.et_worktime);
        et_sentence = (EditText) findViewById(R.id.et_sentence);
        et_intro = (EditText) findViewById(R.id.et_intro);
        tv_expiredate = (TextView) findViewById(R.id.tv_expiredate);
        et_address.setOnClickListener(this);
        ((Button) findViewById(R.id.btn_save)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_goods)).setOnClickListener(this);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            //地图选择店铺地址
            case R.id.et_address:
                startActivityForResult(new Intent(this, MapSelectLocationActivity.class), 500);
                break;
            case R.id.btn_save:
                save();
                break;
            case R.id.btn_goods:
                // Before the shop has loaded there is no id to pass, so the tap is ignored.
                if (shopid == null) return;
                Intent intent = new Intent(this, GoodsManageActivity.class);
                intent.putExtra("shopid", shopid);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked location arrives with result code 500. Without data, the old text and
        // coordinates remain.
        if (resultCode == 500 && data != null) {
            et_address.setText(data.getStringExtra("address"));
            lat = data.getStringExtra("lat");
            lon = data.getStringExtra("lon");
        }
    }

    private void getData() {
        // Without a network the request is skipped and a toast is shown. On the first load, the
        // form stays empty and shopid stays null.
        if (!Tool.getNetworkState(this)) {
            toastShort(this, getString(R.string.nonetwork));
            return;
        }
        show(this, "加载中");
        Map<String, String> params = new HashMap<>();
        params.put("userid", PreferencesUtils.getStringPreferences(this, "USER_ID"));
        OkHttpUtilss.postKeyValuePairAsync(Contants.GET_SHOP_INFO, params, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                cancle(MyShopActivity.this);
                toastShort(MyShopActivity.this, "加载失败");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String s = response.body().string();
                Tool.logE(s);
                // The dialog is closed before parsing. Gson then maps the whole reply onto
                // MyShopBean on the callback thread.
                cancle(MyShopActivity.this);
                final MyShopBean bean = new Gson().fromJson(s, MyShopBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only state 0 with a data object fills the form; any other reply shows
                        // the server message.
                        if (bean.getState() == 0 && bean.getData() != null) {
                            setData(bean.getData());
                        } else {
                            toastShort(MyShopActivity.this, bean.getMessage());
                        }
                    }
                });
            }
        });
    }

    private void setData(MyShopBean.DataBean data) {
        shopid = data.getId();
        et_shopname.setText(data.getShopname());
        et_phone.setText(data.getPhone());
        et_address.setText(data.getDetailaddress());
        et_worktime.setText(data.getWorkDate());
        et_sentence.setText(data.getOneSentenceIntro());
        et_intro.setText(data.getBusinessIntro());
        // The expiry date is read-only text with a 到期时间 prefix, and save does not send it.
        tv_expiredate.setText("到期时间：" + data.getExpiredate());
        // The image URL is IMAGE_HOST followed by attr4. The picture is center-cropped, and a load
        // error shows error_image.
        Glide.with(this).load(Contants.IMAGE_HOST + data.getAttr4())
                .apply(new RequestOptions().centerCrop().error(R.mipmap.error_image)).into(iv_shop);
    }

    private void save() {
        // Saving needs a loaded shop and a non-blank name. The other fields are sent even when
        // empty.
        if (shopid == null) return;
        if (et_shopname.getText().toString().trim().isEmpty()) {
            toastShort(this, "请输入店铺名称");
            return;
        }
        if (!Tool.getNetworkState(this)) {
            toastShort(this, getString(R.string.nonetwork));
            return;
        }
        show(this, "正在修改");
        Map<String, String> params = new HashMap<>();
        params.put("id", shopid);
        params.put("userid", PreferencesUtils.getStringPreferences(this, "USER_ID"));
        params.put("shopname", et_shopname.getText().toString().trim());
        params.put("phone", et_phone.getText().toString().trim());
        params.put("detailaddress", et_address.getText().toString().trim());
        // Coordinates are sent only after a map pick. Otherwise the server gets the address text
        // without latitude or longitude.
        if (lat != null) {
            params.put("latitude", lat);
            params.put("longitude", lon);
        }
        params.put("workDate", et_worktime.getText().toString().trim());
        params.put("oneSentenceIntro", et_sentence.getText().toString().trim());
        params.put("businessIntro", et_intro.getText().toString().trim());
        OkHttpUtilss.postKeyValuePairAsync(Contants.SHOP_INFO, params, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                cancle(MyShopActivity.this);
                toastShort(MyShopActivity.this, "修改失败");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String s = response.body().string();
                Tool.logE(s);
                cancle(MyShopActivity.this);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // State is compared as text, so "0" is success here; any other value shows the
                    // server message.
                    if ("0".equals(jsonObject.getString("state"))) {
                        toastShort(MyShopActivity.this, "修改成功");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reloading on the main thread refreshes the form and shopid from
                                // the server after the update.
                                getData();
                            }
                        });
                    } else {
                        toastShort(MyShopActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    toastShort(MyShopActivity.this, "修改失败");
                }
            }
        });
    }
}
