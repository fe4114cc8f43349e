/*
 * Shows the user's wallet balance and opens the withdrawal and detail screens. Each resume calls
 * getBalance, which posts the stored USER_ID and parses the reply into balanceBean. On state 0,
 * setData shows the money string in tv_money and saves it in preferences under "BALANCE". The
 * withdraw click reads balanceBean, so it acts only once a response carrying data has arrived. The
 * balance string is then passed to WithdrawDepositActivity as the "balance" extra.
 */
package com.dorrivik.bianminchaxun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.BalanceBean;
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
 * 功能：我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_finish;
    private ImageView iv_finish;
    private TextView tv_withdraw_deposit,//提现
            tv_detail,//流水
                        tv_money;//金额
    private Activity mActivity = null;
    private BalanceBean balanceBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        mActivity = this;
        AppManager.addActivity(mActivity);
        initView();
        initEvent();
    }

    private void initView() {
        ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
        tv_withdraw_deposit = (TextView) findViewById(R.id.tv_withdraw_deposit);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_money = (TextView) findViewById(R.id.tv_money);
    }

    private void initEvent() {
        ll_finish.setOnClickListener(this);
        tv_withdraw_deposit.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
        // onClick has no case for tv_money, so its clicks reach default and do nothing.
        tv_money.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is fetched again on every return to this screen, so a change made on another
        // screen shows up here.
        getBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finish://退出
                finish();
                break;
            case R.id.tv_withdraw_deposit:
                // The balance is compared as text, so only "0" and "0.00" block withdrawal. The
                // same string is passed on unchanged as the "balance" extra. Before a balance has
                // loaded there is nothing to withdraw.
                if (balanceBean == null || balanceBean.getData() == null) break;
                if(balanceBean.getData().getMoney().equals("0")||balanceBean.getData().getMoney().equals("0.00")){
                    toastShort(getApplicationContext(), "当前余额为0，无法提现");
                }else{
                    Intent intent =new Intent();
                    intent.setClass(mActivity,WithdrawDepositActivity.class);
                    intent.putExtra("balance",balanceBean.getData().getMoney());
                    startActivity(intent);
                }

                break;
            case R.id.tv_detail:
                // The detail screen is started with no extras.
                Intent intent1 =new Intent();
                intent1.setClass(mActivity,PurseDetailActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * 请求接口获取余额
     */
    private void getBalance() {
        // The no-network branch only shows a toast. Each callback calls cancle(mActivity) first.
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // Here the key is lower-case "userid"; the value is read from preferences under
            // "USER_ID".
            params.put("userid",PreferencesUtils.getStringPreferences(mActivity,"USER_ID"));
            Log.i("请求参数:", String.valueOf(params));
            OkHttpUtils.post().params(params)
                    .url(Contants.MY_WALLET)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(mActivity, "加载余额失败", Toast.LENGTH_SHORT).show();
                    cancle(mActivity);
                }

                @Override
                public void onResponse(String response, int id) {
                    cancle(mActivity);
                    Log.i("余额的response=", response);
                    balanceBean = new BalanceBean();
                    // balanceBean is replaced by every response, whatever its state, before the
                    // state is checked.
                    balanceBean = new Gson().fromJson(response, BalanceBean.class);

                    // Any non-zero state is only logged, so tv_money and the stored balance keep
                    // their previous values.
                    if (balanceBean.getState()==0) {
                        setData(balanceBean);
                    } else {
                        Log.i("hahah",""+balanceBean.getState());
                    }
                }
            });
        }
    }
    private void setData(BalanceBean balanceBean) {
        Log.i("hhhhhh",balanceBean.getData().getMoney());
        // The server's money string is shown unformatted; "12.5" is displayed as "12.5".
        tv_money.setText(balanceBean.getData().getMoney());
        //存储当前余额
        PreferencesUtils.setStringPreferences(mActivity,"BALANCE",balanceBean.getData().getMoney());

    }


}
