package com.dorrivik.bianminchaxun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.utils.EmptyUtils;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{

    private EditText et_phonenumber, et_shortmessage_code, et_new_password, et_newpassword_sure;
    private TextView tv_getcode;
    private Button btn_commit;
    private Activity mActivity;
    private ImageView iv_back;

    private String messageCode;
    private String phone;//验证码发往的手机号
    private long mTime = 60000;
    private long oneSecond = 1000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        initView();
        initData();
        initListener();
    }

    public int initLayout() {
        return R.layout.activity_forget_password;
    }

    public void initView() {
        et_phonenumber = (EditText) findViewById(R.id.et_phone_number);
        et_shortmessage_code = (EditText) findViewById(R.id.et_shortmessage_code);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_newpassword_sure = (EditText) findViewById(R.id.et_newpassword_sure);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    public void initData() {
        mActivity = this;
    }

    private void initListener() {
        tv_getcode.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:

                postCommit();
                break;
            case R.id.iv_back://返回

                finish();
                break;
            case R.id.tv_getcode://验证码

                if (tv_getcode.getText().equals("获取验证码")){
                    postCode();
                }

                break;
            default:
                break;
        }
    }

    private void postCode(){

        if(Tool.getNetworkState(mActivity)){
            if(EmptyUtils.isEmpty(et_phonenumber.getText().toString().trim())){
                toastShort(mActivity ,"手机号不能为空！");
            }else {

                TimerCount timerCount = new TimerCount(mTime, oneSecond);
                timerCount.start();
                Map<String, String> map = new HashMap<>();
                map.put("phone", et_phonenumber.getText().toString().trim());
                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "app/sms.bm", map, new Callback() {

                    @Override
                    public void onFailure(Request request, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toastShort(mActivity ,"网络连接失败！请检查网络连接");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {

                        final String result = response.body().string();
                        final String state, message;
                        final JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            state = jsonObject.getString("state");
                            message = jsonObject.getString("message");
                            Log.e("获取到的数据:", state + message);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if ("0".equals(state)) {

                                        phone = et_phonenumber.getText().toString().trim();
                                        JSONObject data = jsonObject.optJSONObject("data");
                                        messageCode = data.optString("info");
                                        toastShort(mActivity, message);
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
        }else {
            toastShort(mActivity ,"网络连接失败！请检查网络连接");
        }



    }

    //提交
    public void postCommit() {
        if (EmptyUtils.isEmpty(et_phonenumber.getText().toString().trim())) {
            toastShort(mActivity ,"手机号不能为空！");
        } else if (EmptyUtils.isEmpty(et_shortmessage_code.getText().toString())) {
            toastShort(mActivity ,"短信验证码不能为空！");
        } else if (EmptyUtils.isEmpty(et_new_password.getText().toString())) {
            toastShort(mActivity ,"新密码不能为空！");
        } else if (EmptyUtils.isEmpty(et_newpassword_sure.getText().toString())) {
            toastShort(mActivity ,"请确认新密码！");
        } else if (!et_new_password.getText().toString().equals(et_newpassword_sure.getText().toString())) {
            toastShort(mActivity ,"请检查两次密码输入是否一致！");
        }else if (!Tool.getNetworkState(mActivity)){
            toastShort(mActivity ,"网络连接失败！请检查网络连接");
        }else if(!et_shortmessage_code.getText().toString().equals(messageCode)){
            toastShort(mActivity ,"短信验证码填写错误！");
        }else{
            show(mActivity, "");
            Map<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("password", et_new_password.getText().toString());
            OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "app/forgetPwd.bm", map, new Callback() {

                @Override
                public void onFailure(Request request, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancle(mActivity);
                            toastShort(mActivity ,"网络连接失败！请检查网络连接");
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {

                    final String result = response.body().string();
                    Log.e("------", TAG + result);
                    final String state, message;
                    final JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        state = jsonObject.getString("state");
                        message = jsonObject.getString("message");
                        Log.e("获取到的数据:", state + message);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if("0".equals(state)){
                                    cancle(mActivity);
                                    toastShort(mActivity, message);
                                    jumpActivity(LoginActivity.class, true);
                                }else {
                                    cancle(mActivity);
                                    toastShort(mActivity, message);
                                }

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFailure(response.request(), new IOException(e));//回复读不出时按请求失败处理
                    }

                }
            });
        }

    }

    class TimerCount extends CountDownTimer {
        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            tv_getcode.setText("获取验证码");
            tv_getcode.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished){// 计时过程显示
            tv_getcode.setClickable(false);
            tv_getcode.setText(millisUntilFinished /1000+"s后重发");
        }
    }

}
