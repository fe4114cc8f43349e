/*
 * Collects a shop or manufacturer application, submits it, then looks up the yearly entry fee and
 * starts a WeChat payment for it. The steps run in a fixed order. postCommit must succeed first
 * because it stores shopId, which postPay sends. getYearFee runs only after that success and is
 * what reveals the pay panel. The category spinner is fed by getCategory through two parallel
 * lists whose index 0 is a placeholder. The shop location comes from the map picker through
 * onActivityResult into address, lat and lon. Network callbacks run off the main thread, so view
 * changes in them go through runOnUiThread.
 */
package com.dorrivik.bianminchaxun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.utils.AppManager;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.Covers;
import com.dorrivik.bianminchaxun.utils.EmptyUtils;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息提交界面：商家/厂家入驻申请
 * 注册商家、厂家后进入（userId、phone、username、TAG），或从“我的”进入（TAG shangjia / changjia）
 * 店铺名称、类别、联系电话、地址（地图选点，返回码500），提交后缴纳入驻年费（微信支付）
 */
public class AskForAdmissionActivity extends BaseActivity implements View.OnClickListener {

    private Activity mActivity = this;
    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_shop_name, et_contact;
    private Spinner sp_category;
    private TextView tv_address;
    private Button btn_commit;
    private LinearLayout ll_pay;
    private TextView tv_year_fee;
    private Button btn_pay;

    private String userId;
    /**
     * Sent unchanged in both the submit and the fee request, so the fee matches the chosen
     * application type.
     */
    private String entertype;//入驻类型(0：商家;1 :生产商)
    /**
     * Set only from the map picker result. All three must be non-empty before postCommit sends
     * anything.
     */
    private String address, lat, lon;
    /**
     * Server id of the shop created by a successful submit. It stays null until then, and postPay
     * sends it.
     */
    private String shopId;
    /**
     * Parallel to categoryNames: the name shown at spinner position i has its server id at
     * categoryIds.get(i). Index 0 holds the prompt text and an empty id.
     */
    private List<String> categoryIds = new ArrayList<>();
    private List<String> categoryNames = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_for_admission);
        AppManager.addActivity(mActivity);
        initView();
        initData();
        initListener();
        getCategory();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_shop_name = (EditText) findViewById(R.id.et_shop_name);
        sp_category = (Spinner) findViewById(R.id.sp_category);
        et_contact = (EditText) findViewById(R.id.et_contact);
        tv_address = (TextView) findViewById(R.id.tv_address);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        tv_year_fee = (TextView) findViewById(R.id.tv_year_fee);
        btn_pay = (Button) findViewById(R.id.btn_pay);
    }

    private void initData() {
        String tag = getIntent().getStringExtra("TAG");
        // Both "ManufactorFragment" and "changjia" select a manufacturer application ("1"). Any
        // other tag, including none, gives a shop application ("0").
        entertype = "ManufactorFragment".equals(tag) || "changjia".equals(tag) ? "1" : "0";
        tv_title.setText("1".equals(entertype) ? "厂家入驻申请" : "商家入驻申请");
        //注册后进入时带userId，从“我的”进入时用当前登录的用户
        userId = getIntent().getStringExtra("userId");
        if (EmptyUtils.isEmpty(userId)) {
            userId = PreferencesUtils.getStringPreferences(mActivity, "USER_ID");
        }
        // The contact field is prefilled from the intent phone, or from the stored phone when the
        // intent has none. The user can still edit it.
        String phone = getIntent().getStringExtra("phone");
        if (EmptyUtils.isEmpty(phone)) {
            phone = PreferencesUtils.getStringPreferences(mActivity, "PHONE");
        }
        et_contact.setText(phone);
        // The placeholder goes in first so server categories start at index 1. postCommit relies
        // on this when it rejects position 0.
        categoryNames.add("请选择店铺类别");
        categoryIds.add("");
        // ArrayAdapter keeps a reference to categoryNames, so names appended later by getCategory
        // appear after notifyDataSetChanged without a new adapter.
        sp_category.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_dropdown_item, categoryNames));
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            //地图选择店铺地址
            case R.id.tv_address:
                startActivityForResult(new Intent(mActivity, MapSelectLocationActivity.class), 500);
                break;
            //提交申请
            case R.id.btn_commit:
                postCommit();
                break;
            //缴纳年费
            case R.id.btn_pay:
                postPay();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch keys on result code 500 rather than on the request code. A result with no
        // data leaves the previous address in place.
        if (resultCode == 500 && data != null) {
            address = data.getStringExtra("address");
            lat = data.getStringExtra("lat");
            lon = data.getStringExtra("lon");
            tv_address.setText(address);
        }
    }

    /**
     * 获取店铺类别
     */
    private void getCategory() {
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        OkHttpUtilss.postKeyValuePairAsync(Contants.SHOP_CATEGORY, map, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                toastShort(mActivity, getResources().getString(R.string.nonetwork));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String s = response.body().string();
                Tool.logE(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only state "0" fills the spinner. Any other state, or a parse error, leaves
                    // just the placeholder, so category validation cannot pass.
                    if ("0".equals(jsonObject.getString("state"))) {
                        final JSONArray list = jsonObject.getJSONObject("data").getJSONArray("list");
                        // Both lists are appended on the main thread, where the spinner reads
                        // them. Appending them together keeps each name at the same index as its
                        // id.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject item = list.optJSONObject(i);
                                    categoryIds.add(item.optString("id"));
                                    categoryNames.add(item.optString("categoryname"));
                                }
                                ((ArrayAdapter) sp_category.getAdapter()).notifyDataSetChanged();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交入驻申请
     */
    private void postCommit() {
        // Checks run in order and stop at the first failure, with a toast naming the missing item:
        // name, category, phone, then map location.
        if (EmptyUtils.isEmpty(et_shop_name.getText().toString().trim())) {
            toastShort(mActivity, "店铺名称不能为空！");
        } else if (sp_category.getSelectedItemPosition() <= 0) {
            toastShort(mActivity, "请选择店铺类别！");
        } else if (EmptyUtils.isEmpty(et_contact.getText().toString().trim())) {
            toastShort(mActivity, "联系电话不能为空！");
        } else if (EmptyUtils.isEmpty(address) || EmptyUtils.isEmpty(lat) || EmptyUtils.isEmpty(lon)) {
            toastShort(mActivity, "请选择店铺地址！");
        } else if (Tool.getNetworkState(mActivity)) {
            // The button is disabled so a second submit cannot start while one is in flight. It is
            // re-enabled on network failure or a non-zero state, but stays disabled after success
            // because the shop then exists.
            btn_commit.setEnabled(false);
            show(mActivity, "提交中");
            Map<String, String> map = new HashMap<>();
            map.put("userId", userId);
            map.put("entertype", entertype);
            map.put("shopname", et_shop_name.getText().toString().trim());
            // The id is read at the selected index. For example, choosing the first server
            // category (position 1) sends categoryIds.get(1).
            map.put("shopcategory", categoryIds.get(sp_category.getSelectedItemPosition()));
            map.put("phone", et_contact.getText().toString().trim());
            map.put("detailaddress", address);
            map.put("latitude", lat);
            map.put("longitude", lon);
            OkHttpUtilss.postKeyValuePairAsync(Covers.askForAdmission, map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancle(mActivity);
                            btn_commit.setEnabled(true);
                            toastShort(mActivity, "网络连接失败！请检查网络连接");
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String s = response.body().string();
                    Tool.logE(s);
                    try {
                        final JSONObject jsonObject = new JSONObject(s);
                        // A reply missing state or message throws JSONException, which is only
                        // printed.
                        final String state = jsonObject.getString("state");
                        final String message = jsonObject.getString("message");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cancle(mActivity);
                                if ("0".equals(state)) {
                                    // The new shop id is kept for postPay, then the fee lookup
                                    // starts, so the pay panel appears only after a successful
                                    // submit.
                                    shopId = jsonObject.optJSONObject("data").optString("shopid");
                                    toastShort(mActivity, message);
                                    getYearFee();
                                } else {
                                    btn_commit.setEnabled(true);
                                    toastShort(mActivity, message);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            toastShort(mActivity, "网络连接失败！请检查网络连接");
        }
    }

    /**
     * 获取入驻年费
     */
    private void getYearFee() {
        Map<String, String> map = new HashMap<>();
        map.put("entertype", entertype);
        OkHttpUtilss.postKeyValuePairAsync(Contants.GET_MONEY, map, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                toastShort(mActivity, "网络连接失败！请检查网络连接");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String s = response.body().string();
                Tool.logE(s);
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    final String state = jsonObject.getString("state");
                    final String message = jsonObject.getString("message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("0".equals(state)) {
                                String money = jsonObject.optJSONObject("data").optString("money");
                                // For example, money "300" gives 入驻年费：￥300/年. The panel holding
                                // the pay button is made visible only here.
                                tv_year_fee.setText("入驻年费：￥" + money + "/年");
                                ll_pay.setVisibility(View.VISIBLE);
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

    /**
     * 微信支付年费
     */
    private void postPay() {
        show(mActivity, "");
        Map<String, String> map = new HashMap<>();
        // shopId comes from the successful submit in postCommit, the step that leads to the pay
        // button being shown.
        map.put("shopid", shopId);
        map.put("userId", userId);
        OkHttpUtilss.postKeyValuePairAsync(Contants.PAY, map, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                cancle(mActivity);
                toastShort(mActivity, "网络连接失败！请检查网络连接");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String s = response.body().string();
                Tool.logE(s);
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    final String state = jsonObject.getString("state");
                    final String message = jsonObject.getString("message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancle(mActivity);
                            if ("0".equals(state)) {
                                // The server's prepay data is copied field by field into the
                                // PayReq. The key names in data must match these exactly, since
                                // optString yields an empty string for any that are missing.
                                JSONObject data = jsonObject.optJSONObject("data");
                                PayReq req = new PayReq();
                                req.appId = data.optString("appid");
                                req.partnerId = data.optString("partnerid");
                                req.prepayId = data.optString("prepayid");
                                req.nonceStr = data.optString("noncestr");
                                req.timeStamp = data.optString("timestamp");
                                req.packageValue = data.optString("package");
                                req.sign = data.optString("sign");
                                // The API object is created without an app id, then registered
                                // with the id from the server reply before the request is sent.
                                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, null);
                                api.registerApp(req.appId);
                                // A false return means the request was not handed to WeChat, so
                                // the toast tells the user the fee is still unpaid.
                                if (!api.sendReq(req)) {
                                    toastShort(mActivity, "支付未完成，年费尚未缴纳，店铺待缴费后开通");
                                }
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
}
