/*
 * Withdrawal screen that loads the user's card details and posts a withdrawal amount to the
 * server. On every resume, getData1 posts the stored user id to the account-info endpoint and
 * fills the card line from the response. The balance shown comes from the launching intent's
 * "balance" extra, not from that response. Submit sends the user id and entered amount to the
 * withdrawal endpoint; a response state of 0 closes the screen, and any other state shows the
 * server message. Each request calls show before starting and cancle on every exit path, including
 * the no-network branch.
 */
package com.dorrivik.bianminchaxun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.AccountInfoBean;
import com.dorrivik.bianminchaxun.bean.WithdrawDepositBean;
import com.dorrivik.bianminchaxun.utils.AppManager;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 提现界面
 */
public class WithdrawDepositActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate before any method that uses it runs.
     */
    private Activity mActivity = null;
    private LinearLayout ll_finish;
    private TextView tv_submit;
    private TextView all_withdraw_deposit;
    private TextView tv_money, tv_card;
    private EditText et_sum;
    private String sum;
    private WithdrawDepositBean withdrawDepositBean;
    private AccountInfoBean accountInfoBean;
    private ImageView iv_finish;
    private int i;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit);

        mActivity = this;
        AppManager.addActivity(mActivity);
        initView();
        initEvent();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_card = (TextView) findViewById(R.id.tv_card);
        et_sum = (EditText) findViewById(R.id.et_sum);
        all_withdraw_deposit = (TextView) findViewById(R.id.all_withdraw_deposit);
    }

    /**
     * 设置监听
     */
    private void initEvent() {
        ll_finish.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        all_withdraw_deposit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Running here rather than in onCreate refreshes the card details each time the screen
        // returns to the foreground.
        super.onResume();
        getData1();//加载账户信息
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_withdraw_deposit:
                // Copies the "balance" extra into the amount field exactly as passed, with no
                // formatting.
                et_sum.setText(getIntent().getStringExtra("balance"));
                break;
            case R.id.ll_finish:
                finish();
                break;
            case R.id.tv_submit:
                // These exact zero spellings and an empty field block submission, and nothing is
                // shown when they do. Any other text goes to getData unchanged, apart from trimming.
                if ("0".equals(et_sum.getText().toString())
                        || "0.00".equals(et_sum.getText().toString())
                        || ".00".equals(et_sum.getText().toString())
                        || et_sum.getText().toString().isEmpty()
                        || ".0".equals(et_sum.getText().toString())
                        || "00.".equals(et_sum.getText().toString())
                        || "0.0".equals(et_sum.getText().toString())
                        || "00.0".equals(et_sum.getText().toString())
                        || "00.00".equals(et_sum.getText().toString())) {
                } else {
                    getData();//提交提现申请
                }
                break;
        }
    }

    /**
     * 提交提现请求
     */
    @SuppressLint("NewApi")
    public void getData() {
        // show comes before the network check, so the offline branch must call cancle straight
        // away.
        show(mActivity, "正在提交");
        if (!Tool.getNetworkState(this)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
            cancle(mActivity);
        } else {
            Map<String, String> params = new HashMap<>();
            // This endpoint takes the id under "userid", while getData1 sends it as "userId".
            params.put("userid", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
            // The amount goes out as trimmed text with no numeric parsing, e.g. " 12.5 " is sent
            // as "12.5".
            params.put("money", et_sum.getText().toString().trim());
            Log.i("请求参数:", String.valueOf(params));
            OkHttpUtils.post().params(params).url(Contants.WITHDRAW_DEPOSIT)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Tool.logE("提现接口请求失败");
                    Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
                    cancle(mActivity);
                }

                @Override
                public void onResponse(String response, int id) {
                    cancle(mActivity);
                    withdrawDepositBean = new WithdrawDepositBean();
                    // The bean allocated just above is replaced by the Gson result, which alone is
                    // used afterwards.
                    withdrawDepositBean = new Gson().fromJson(response, WithdrawDepositBean.class);
                    Log.i("response", response);
                    // Only state 0 finishes the screen; any other state shows the server message
                    // and leaves the entered amount in place for another try.
                    if (withdrawDepositBean.getState() == 0) {
                        Toast.makeText(getApplicationContext(), withdrawDepositBean.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        toastShort(mActivity, withdrawDepositBean.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 加载账户信息
     */
    @SuppressLint("NewApi")
    public void getData1() {
        show(mActivity, "加载中");
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
            cancle(mActivity);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("userId", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
            OkHttpUtils.post().params(params).url(Contants.ACCOUNT_INFO).build()
                    .execute(new StringCallback() {
                        private String image;

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                            cancle(mActivity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The dialog is closed before parsing, so it also goes away whatever
                            // the response says.
                            cancle(mActivity);
                            accountInfoBean = new AccountInfoBean();
                            accountInfoBean = new Gson().fromJson(response, AccountInfoBean.class);
                            Log.i("数据=", response);
                            if (accountInfoBean.getState() == 0) {
                                Log.i("数据111=", response);
                                accountInfoBean.getMessage();
                                //给账户信息赋值
                                if (accountInfoBean.getData() != null) {
                                    // The view updates are posted to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The balance text comes from the intent extra, so it
                                            // does not change with this response.
                                            tv_money.setText(getIntent().getStringExtra("balance"));
                                            // A non-empty card number is shown by its last four
                                            // characters plus the bank name. For example, cardnum
                                            // "1234567890" with bankname "B" gives "尾号为7890B卡". An
                                            // empty card number shows the no-card text instead.
                                            if (accountInfoBean.getData().getCardnum().length() > 0) {
                                                tv_card.setText("尾号为" + accountInfoBean.getData().getCardnum().substring(accountInfoBean.getData().getCardnum().length() - 4)
                                                        + accountInfoBean.getData().getBankname() + "卡");
                                            } else {
                                                tv_card.setText("无银行卡信息");
                                            }

                                        }
                                    });
                                }
                            } else {
                                // A non-zero state shows the server message and leaves the views
                                // unchanged.
                                toastShort(mActivity, accountInfoBean.getMessage());
                            }
                        }
                    });
        }
    }
}
