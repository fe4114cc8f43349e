/*
 * Shows the user's payout account and puts editing it behind an SMS code. On each resume, getData
 * posts the stored USER_ID to fetch the card number, bank name and holder name, shows them and
 * saves the first two to preferences. In parallel, getPhone fetches the phone number into the
 * phone field. Tapping tv_modify opens a centred popup that dims the window and shows that phone;
 * requesting a code starts a 60-second countdown on the button and stores the code the server
 * returns. Confirming with a matching code opens AccountManagmentActivity1 with the account
 * fields, so the popup depends on both replies having arrived.
 */
package com.dorrivik.bianminchaxun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.AccountInfoBean;
import com.dorrivik.bianminchaxun.bean.GetCodeBean;
import com.dorrivik.bianminchaxun.bean.GetPhoneBean;
import com.dorrivik.bianminchaxun.utils.AppManager;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AccountManagmentActivity extends BaseActivity implements View.OnClickListener {

    private Activity mActivity = null;
    private LinearLayout ll_finish;
    private TextView tv_modify;
    private PopupWindow popWindowConfirm;
    private View view;
    private TextView tv_account_name;
    private TextView tv_number;
    private TextView tv_get_code;
    private EditText et_code;
    private GetCodeBean getCodeBean;
    /**
     * The SMS code sent back by the server, which tv_sure compares with the trimmed input. While
     * it is null, no input matches, because String.equals(null) is false.
     */
    private String code;
    private TextView tv_sure;
    private AccountInfoBean accountInfoBean;
    private GetPhoneBean getPhoneBean;
    private TextView tv_cardId;
    private TextView tv_account;
    /**
     * 剩余秒数
     */
    private int mCountDownTime = NUMBER;
    /**
     * Filled asynchronously by getPhone and stays null until a GET_PHONE reply with state 0 and
     * non-null data arrives. It is shown in the popup and sent as the code request's phone
     * parameter.
     */
    private String phone;
    /**
     * When true, the next countdown tick resets the button instead of counting; getSmsCode clears
     * it before starting a countdown.
     */
    private boolean isStop;
    /**
     * Read from the intent's "from" extra, defaulting to 0 when absent.
     */
    private int mFrom;

    private static final int NUMBER = 60;

    /**
     * Created during construction on the main thread, so the runnable's UI updates run on the UI
     * thread.
     */
    Handler mCcountDownHandler = new Handler();
    /**
     * Each tick decrements mCountDownTime first, then reschedules itself 1000 ms later while time
     * remains. Starting from NUMBER (60), the first tick is posted immediately and shows 59, and
     * tick 59 shows 1. Tick 60 reaches 0, restores the button text, makes it clickable again and
     * resets the counter to 60 for the next request.
     */
    Runnable countDownRunnable = new Runnable() {
        @SuppressLint("StringFormatMatches")
        @Override
        public void run() {
            if (!isStop) {
                mCountDownTime--;
                if (mCountDownTime > 0) {
                    // refresh_code1 is formatted with the seconds remaining, and the button stays
                    // unclickable so no new request can be made mid-countdown.
                    tv_get_code.setText(getString(R.string.refresh_code1, mCountDownTime));
                    tv_get_code.setClickable(false);
                    tv_get_code.setClickable(false);
                    mCcountDownHandler.postDelayed(this, 1000); // 每隔1秒循环一次
                } else {
                    tv_get_code.setText(R.string.refresh_code);
                    tv_get_code.setClickable(true);
                    mCountDownTime = NUMBER;
                }
            } else {
                tv_get_code.setText(R.string.refresh_code);
                tv_get_code.setClickable(true);
                mCountDownTime = NUMBER;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        mActivity = this;
        AppManager.addActivity(mActivity);
        initView();
        initEvent();
    }

    private void initView() {
        ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
        tv_modify = (TextView) findViewById(R.id.tv_modify);
        tv_cardId = (TextView) findViewById(R.id.tv_cardId);
        tv_account_name = (TextView) findViewById(R.id.tv_account_name);
        tv_account = (TextView) findViewById(R.id.tv_account);
        mFrom = getIntent().getIntExtra("from", 0);
    }

    private void initEvent() {
        ll_finish.setOnClickListener(this);
        tv_modify.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests start on every resume and their callbacks may arrive in either order; the
        // popup reads the results of both.
        getData();
        getPhone();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finish:
                finish();
                break;
            case R.id.tv_modify:
                showConfirmPop(tv_modify);
                break;
        }
    }

    private void showConfirmPop(View parent) {

        // On the first open, the popup views are inflated once and cached in fields, so later
        // opens reuse the same popup and the same EditText contents.
        if (popWindowConfirm == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = mLayoutInflater.inflate(R.layout.pop_confirm, null, true);
            tv_number = (TextView) view.findViewById(R.id.tv_number);

            tv_get_code = (TextView) view.findViewById(R.id.tv_get_code);
            tv_sure = (TextView) view.findViewById(R.id.tv_sure);

            et_code = (EditText) view.findViewById(R.id.et_code);

            popWindowConfirm = new PopupWindow(view,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            popWindowConfirm.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popWindowConfirm.setFocusable(true);
            show(popWindowConfirm);
            popWindowConfirm.setOutsideTouchable(true);
            popWindowConfirm.setBackgroundDrawable(new BitmapDrawable());    //要为popWindowConfirm设置一个背景才有效
            //设置popupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
            popWindowConfirm.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
        // These settings and showAtLocation run on every call, so reopening the cached popup shows
        // it again, centred over the window.
        popWindowConfirm.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindowConfirm.setFocusable(true);
        show(popWindowConfirm);

        popWindowConfirm.setOutsideTouchable(true);
        popWindowConfirm.setBackgroundDrawable(new BitmapDrawable());    //要为popWindowConfirm设置一个背景才有效
        //设置popupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
        popWindowConfirm.showAtLocation(parent, Gravity.CENTER, 0, 0);

        // If getPhone has not answered yet, phone is null and the number shows blank, which makes
        // getSmsCode refuse with a toast.
        tv_number.setText(phone);

        //设置popupWindow里的按钮的事件
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                getSmsCode();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving on requires the trimmed input to equal the server's code and the account
                // data to be loaded. The popup is dismissed either way, so a wrong code just
                // closes it without a message.
                if (et_code.getText().toString().trim().equals(code) && accountInfoBean != null && accountInfoBean.getData() != null) {
                    // Passes the current card number, bank name, holder name and id, plus from=1,
                    // to the edit screen.
                    Intent intent = new Intent(AccountManagmentActivity.this, AccountManagmentActivity1.class);
                    intent.putExtra("Cardnum", accountInfoBean.getData().getCardnum());
                    intent.putExtra("Bankname", accountInfoBean.getData().getBankname());
                    intent.putExtra("Openname", accountInfoBean.getData().getOpenname());
                    intent.putExtra("id", accountInfoBean.getData().getId());
                    intent.putExtra("from", 1);
                    startActivity(intent);
                }
                popWindowConfirm.dismiss();
            }
        });
        // Registers the dismiss listener that restores full window opacity, undoing the 0.6 dim
        // applied by show.
        transparent(popWindowConfirm);
    }

    private void getSmsCode() {
        // The check uses the popup's displayed number while the request sends phone; both hold the
        // same value because tv_number is set from phone.
        if (TextUtils.isEmpty(tv_number.getText().toString().trim())) {
            Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            isStop = false;
            // The countdown starts before the network check, so the button counts down even when
            // the phone is offline.
            mCcountDownHandler.post(countDownRunnable); // 启动倒计时

            if (!Tool.getNetworkState(this)) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
                cancle(mActivity);
            } else {

                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);
                OkHttpUtils.post().params(params).url(Contants.GET_CODE).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
                        cancle(mActivity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancle(mActivity);
                        getCodeBean = new GetCodeBean();
                        getCodeBean = new Gson().fromJson(response, GetCodeBean.class);
                        if (getCodeBean.getState() == 0) {
                            // Keeps the server's code for the comparison in tv_sure; a non-zero
                            // state leaves any earlier code in place.
                            code = getCodeBean.getData();
                        }
                    }
                });
            }
        }
    }

    /**
     * The listener reads the window attributes again on dismiss and sets alpha back to 1.
     */
    private void transparent(PopupWindow popupWindow) {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Dims the activity window to 60% opacity only when the popup is not already showing. It is
     * called before showAtLocation, so on a first open isShowing is false. This is distinct from
     * the two-argument show(mActivity, ...) used by the requests.
     */
    private void show(PopupWindow popupWindow) {
        if (!popupWindow.isShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.6f;
            getWindow().setAttributes(lp);
        }
    }

    @SuppressLint("NewApi")
    public void getData() {


        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
            cancle(mActivity);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("userId", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
            // Here show is called only after the network check passes, whereas getPhone calls it
            // before the check.
            show(mActivity, "加载中");
            OkHttpUtils.post().params(params).url(Contants.ACCOUNT_INFO).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                    cancle(mActivity);
                }

                @Override
                public void onResponse(String response, int id) {

                    cancle(mActivity);
                    accountInfoBean = new AccountInfoBean();
                    // Gson's result replaces the bean built on the line above.
                    accountInfoBean = new Gson().fromJson(response, AccountInfoBean.class);
                    Log.i("数据=", response);
                    // A non-zero state or null data leaves the text views and stored preferences
                    // as they were.
                    if (accountInfoBean.getState() == 0) {
                        Log.i("数据111=", response);

                        if (accountInfoBean.getData() != null) {

                            tv_cardId.setText(accountInfoBean.getData().getCardnum());
                            // CARDNUM and BANKNAME are written to preferences each time the fetch
                            // succeeds, overwriting earlier values.
                            PreferencesUtils.setStringPreferences(mActivity, "CARDNUM", accountInfoBean.getData().getCardnum());
                            tv_account.setText(accountInfoBean.getData().getBankname());
                            PreferencesUtils.setStringPreferences(mActivity, "BANKNAME", accountInfoBean.getData().getBankname());

                            tv_account_name.setText(accountInfoBean.getData().getOpenname());
                        }

                    }
                }
            });
        }
    }

    @SuppressLint("NewApi")
    public void getPhone() {
        // Because show comes before the network check, the offline branch's cancle call follows a
        // show call on both paths.
        show(mActivity, "加载中");
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
            cancle(mActivity);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("userId", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
            OkHttpUtils.post().params(params).url(Contants.GET_PHONE).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                    cancle(mActivity);
                }

                @Override
                public void onResponse(String response, int id) {

                    cancle(mActivity);
                    getPhoneBean = new GetPhoneBean();
                    getPhoneBean = new Gson().fromJson(response, GetPhoneBean.class);
                    Log.i("数据=", response);
                    if (getPhoneBean.getState() == 0) {
                        Log.i("数据111=", response);

                        if (getPhoneBean.getData() != null) {

                            // The returned string is stored as-is; it is only shown when the popup
                            // is next opened, since tv_number is set in showConfirmPop.
                            phone = getPhoneBean.getData();

                        }

                    }
                }
            });
        }
    }
}
