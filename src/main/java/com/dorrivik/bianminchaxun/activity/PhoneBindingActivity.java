/*
 * Binds a phone number to the signed-in account through an SMS code. Tapping the get-code label
 * checks the network and a non-empty number, starts a 60-second countdown and posts the number to
 * the SMS endpoint. On state "0" the reply's code and the number it went to are stored in fields.
 * Confirming compares the typed code with the stored one on the device, then posts the user id and
 * the stored number to the bind endpoint. On success it saves PHONE, posts a "finish_login" event
 * and opens ActivityMain. The activity registers with EventBus and closes when it receives
 * "finish".
 */
package com.dorrivik.bianminchaxun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.MessageEvent;
import com.dorrivik.bianminchaxun.utils.EmptyUtils;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机绑定页面
 */

public class PhoneBindingActivity extends BaseActivity implements View.OnClickListener {

    private Activity mActivity = this;
    private ImageView iv_back;
    private EditText et_phone;
    private EditText et_code;
    private TextView tv_get_code;
    private Button btn_sure;
    /**
     * Countdown length and tick interval in milliseconds, handed to TimerCount: 60000 / 1000 gives
     * about 60 ticks.
     */
    private long mTime = 60000;
    private long oneSecond = 1000;
    /**
     * Code returned by the SMS reply; it stays null until a code request succeeds, so confirming
     * before then always reports a wrong code.
     */
    private String messagecode;
    private String phone;//验证码发往的手机号


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_binding);
        initView();
        initListener();
        // Registration lets finishThis receive MessageEvent posts from other screens.
        EventBus.getDefault().register(mActivity);
    }

    //订阅将要关闭页面的消息
    @Subscribe
    public void finishThis(MessageEvent event) {
        // Only the "finish" message closes this page; other messages, such as the "finish_login"
        // this page posts itself, are ignored here.
        if (event.getMessage().equals("finish")) {
            Tool.logE("关闭绑定手机号页面");
            finish();
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_get_code = (TextView) findViewById(R.id.tv_getcode);
        et_code = (EditText) findViewById(R.id.et_shortmessage_code);
        et_phone = (EditText) findViewById(R.id.et_phone_number);
        btn_sure = (Button) findViewById(R.id.btn_sure);
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_getcode:
                postCode();
                break;
            case R.id.btn_sure:
                // Disabled before validation to block double submits; every failure branch in
                // postSure, including network errors and unreadable replies, enables it again.
                btn_sure.setEnabled(false);
                postSure();
                break;
        }
    }

    private void postSure() {
        if (Tool.getNetworkState(mActivity)) {
            // Unlike postCode, this check does not trim, so a field of spaces passes here.
            if (!TextUtils.isEmpty(et_phone.getText().toString())) {
                // The code is checked only on the device: the trimmed input must equal the code
                // from the last successful SMS reply.
                if (et_code.getText().toString().trim().equals(messagecode)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("userid", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
                    // Sends the number the code was sent to, not the current field text, so
                    // editing the number after requesting a code does not change what gets bound.
                    map.put("bindphone", phone);
                    OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "app/bindPhone.bm", map, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btn_sure.setEnabled(true);
                                    toastShort(mActivity, "网络连接失败！请检查网络连接");
                                }
                            });
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            final String s = response.body().string();
                            Tool.logE(s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                final String state = jsonObject.getString("state");
                                final String message = jsonObject.getString("message");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if ("0".equals(state)) {
                                            PreferencesUtils.setStringPreferences(mActivity, "PHONE", phone);
                                            // Other screens listening for "finish_login" receive
                                            // this before ActivityMain is opened through the
                                            // BaseActivity helper.
                                            EventBus.getDefault().post(new MessageEvent("finish_login"));
                                            jumpActivity(ActivityMain.class, true);
                                        } else {
                                            btn_sure.setEnabled(true);
                                            toastShort(mActivity, message);
                                        }
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A JSONException routes through onFailure so the button is
                                // enabled again and the network toast is shown.
                                onFailure(response.request(), new IOException(e));//回复读不出时按请求失败处理
                            }
                        }
                    });
                } else {
                    btn_sure.setEnabled(true);
                    toastShort(mActivity, "短信验证码填写错误！");
                }
            } else {
                btn_sure.setEnabled(true);
                toastShort(mActivity, "手机号不能为空！");
            }
        } else {
            btn_sure.setEnabled(true);
            toastShort(mActivity, "网络连接失败！请检查网络连接");
        }
    }

    private void postCode() {
        if (Tool.getNetworkState(mActivity)) {
            if (EmptyUtils.isEmpty(et_phone.getText().toString().trim())) {
                toastShort(mActivity, "手机号不能为空！");
            } else {

                // The countdown starts before the request is sent, so the label is locked for 60
                // seconds even if the request fails.
                TimerCount timerCount = new TimerCount(mTime, oneSecond);
                timerCount.start();
                Map<String, String> map = new HashMap<>();
                map.put("phone", et_phone.getText().toString().trim());
                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "app/sms.bm", map, new Callback() {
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
                        final String s = response.body().string();
                        Tool.logE(s);
                        try {
                            // Declared final so the UI runnable can read "data" from it.
                            final JSONObject jsonObject = new JSONObject(s);
                            final String state = jsonObject.getString("state");
                            final String message = jsonObject.getString("message");
                            Tool.logE(state + message);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if ("0".equals(state)) {
                                        // The number is stored only on success, pairing it with
                                        // the code saved on the next line.
                                        phone = et_phone.getText().toString().trim();
                                        JSONObject data = jsonObject.optJSONObject("data");
                                        // The "info" field of the reply's "data" object holds the
                                        // code that postSure compares against.
                                        messagecode = data.optString("info");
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
        } else {
            toastShort(mActivity, "网络连接失败！请检查网络连接");
        }
    }

    /**
     * Drives the get-code label: it shows the seconds left while counting and restores the label
     * when done.
     */
    class TimerCount extends CountDownTimer {


        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            // After the full interval the label text returns and it accepts taps again.
            tv_get_code.setText("获取验证码");
            tv_get_code.setClickable(true);
        }

        @Override
        public void onTick(long l) {
            // Each tick keeps the label unclickable; for example l = 42500 shows "42s后重发", since
            // integer division drops the remainder.
            tv_get_code.setClickable(false);
            tv_get_code.setText(l / 1000 + "s后重发");
        }
    }

}
