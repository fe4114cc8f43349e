/*
 * Shows the user's shop name and expiry date from the server, and starts a renewal payment through
 * the WeChat SDK when the pay button is tapped. onCreate registers the SDK handle and then calls
 * getData. getData posts the stored USER_ID and fills the two text views and shopid from the
 * parsed MyShopBean. renew posts USER_ID and shopid to the pay endpoint, builds a PayReq from the
 * returned data object and hands it to the SDK on the UI thread. Renewal only goes ahead once
 * getData has stored a shop id.
 */
package com.dorrivik.bianminchaxun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 待缴费的店铺：显示店铺，微信支付续费（shop/renew.bm 下单）
 */
public class MyShopActivity1 extends BaseActivity implements View.OnClickListener {
    private TextView tv_shopname;
    private TextView tv_expiredate;
    /**
     * Shop id from the last getData that returned data. It stays null until then, and renew does
     * nothing while it is null.
     */
    private String shopid;
    /**
     * SDK handle, created and registered with Contants.APP_ID in onCreate before renew can send a
     * request through it.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop1);
        ((TextView) findViewById(R.id.tv_title)).setText("我的店铺");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_expiredate = (TextView) findViewById(R.id.tv_expiredate);
        api = WXAPIFactory.createWXAPI(this, Contants.APP_ID);
        api.registerApp(Contants.APP_ID);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pay:
                renew();
                break;
        }
    }

    private void getData() {
        // Without a network no request is made, and the views keep their layout text.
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
                cancle(MyShopActivity1.this);
                toastShort(MyShopActivity1.this, "加载失败");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read on OkHttp's callback thread, which is why the view updates
                // below are posted with runOnUiThread.
                String s = response.body().string();
                Tool.logE(s);
                cancle(MyShopActivity1.this);
                final MyShopBean bean = new Gson().fromJson(s, MyShopBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing data object counts as failure and the server's message is
                        // shown instead. shopid is then not updated, so the pay button stays inert
                        // if it was never set.
                        if (bean.getData() != null) {
                            shopid = bean.getData().getId();
                            tv_shopname.setText(bean.getData().getShopname());
                            tv_expiredate.setText("到期时间：" + bean.getData().getExpiredate());
                        } else {
                            toastShort(MyShopActivity1.this, bean.getMessage());
                        }
                    }
                });
            }
        });
    }

    private void renew() {
        if (shopid == null) return;
        if (!Tool.getNetworkState(this)) {
            toastShort(this, getString(R.string.nonetwork));
            return;
        }
        show(this, "请稍等");
        Map<String, String> params = new HashMap<>();
        params.put("userid", PreferencesUtils.getStringPreferences(this, "USER_ID"));
        params.put("shopid", shopid);
        OkHttpUtilss.postKeyValuePairAsync(Contants.GO_PAY, params, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                cancle(MyShopActivity1.this);
                toastShort(MyShopActivity1.this, "加载失败");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String s = response.body().string();
                Tool.logE(s);
                cancle(MyShopActivity1.this);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any state other than "0" is a refusal from the server: its message is shown
                    // and no payment is attempted. getString turns a numeric state into its string
                    // form, so a JSON number 0 also matches.
                    if (!"0".equals(jsonObject.getString("state"))) {
                        toastShort(MyShopActivity1.this, jsonObject.getString("message"));
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Each PayReq field comes from the key of the same name in data, except that
                    // "package" goes to packageValue. A missing key throws JSONException, which
                    // lands in the catch below.
                    final PayReq req = new PayReq();
                    req.appId = data.getString("appid");
                    req.partnerId = data.getString("partnerid");
                    req.prepayId = data.getString("prepayid");
                    req.packageValue = data.getString("package");
                    req.nonceStr = data.getString("noncestr");
                    req.timeStamp = data.getString("timestamp");
                    req.sign = data.getString("sign");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 微信未调起（未支付）时店铺仍待缴费
                            if (!api.sendReq(req)) {
                                toastShort(MyShopActivity1.this, "支付未完成，店铺仍待缴纳年费");
                            }
                        }
                    });
                } catch (Exception e) {
                    // JSON parse errors and missing keys both end here with the generic failure
                    // toast, and the SDK is not called.
                    toastShort(MyShopActivity1.this, "加载失败");
                }
            }
        });
    }
}
