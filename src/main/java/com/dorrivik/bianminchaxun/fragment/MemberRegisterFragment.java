/*
 * Runs a phone-number registration screen in two network steps. Tapping the code label starts a
 * 60-second resend countdown and posts the phone number to the sms endpoint; a successful reply
 * stores the returned code and the phone number in fields. Tapping register disables the button,
 * checks the inputs in order, and posts phone, username and password to the register endpoint
 * while a loading dialog is shown. On success it opens LoginActivity with the new id and finishes
 * the host activity. OkHttp callbacks arrive off the main thread, so every view and toast change
 * is posted back through runOnUiThread on the activity kept from onAttach.
 */
package com.dorrivik.bianminchaxun.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.activity.LoginActivity;
import com.dorrivik.bianminchaxun.utils.EmptyUtils;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.dorrivik.bianminchaxun.views.ProgressDialog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberRegisterFragment extends BaseFragment implements View.OnClickListener{

   private EditText et_phonenumber,et_shortmessage_code,et_useraccount,et_newpassword;
   private TextView tv_getcode;
    /**
     * Set in onAttach; used as the context for toasts and the dialog, and as the target of
     * runOnUiThread from network callbacks.
     */
    private Activity mActivity;
    /**
     * Countdown length passed to TimerCount together with the one-second tick interval below, so
     * the label counts down from about 60 seconds.
     */
    private long mTime = 60000;//默认时间1分种
    private long oneSecond = 1000;//默认1秒钟
    /**
     * Code taken from a successful sms reply; it stays null until then, so the equality check in
     * postRegister rejects every typed code before a reply arrives.
     */
    private String messageCode;
    private Button btn_register;
    /**
     * Number captured when the sms reply succeeds; registration sends this value rather than the
     * field's current text, so it is the number the code was sent to.
     */
    private String phone;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register,container,false);
        // initView must run first because initListener attaches to the views it looks up.
        initView(view);
        initListener();
        return view;
    }

    @Override
    public String getFragmentName() {
        return "MemberRegisterFragment";
    }
    /**
     * Built in initView with an empty message; shown only while the register request is in flight
     * and dismissed in each of its callback branches.
     */
    ProgressDialog loading;
    private void initView(View view) {
        loading = new ProgressDialog(mActivity,"");
       et_phonenumber = (EditText) view.findViewById(R.id.et_phone_number);//手机号
       et_shortmessage_code = (EditText) view.findViewById(R.id.et_shortmessage_code);//短信验证码
       et_useraccount = (EditText) view.findViewById(R.id.et_useraccount);//用户名
       et_newpassword = (EditText) view.findViewById(R.id.et_new_password);//新密码
       tv_getcode = (TextView) view.findViewById(R.id.tv_getcode);//获取验证码
       btn_register = (Button) view.findViewById(R.id.btn_register);//注册

    }

    private void initListener() {
        tv_getcode.setOnClickListener(this);//获取验证码
        btn_register.setOnClickListener(this);//注册
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_getcode:
                postCode();//获取验证码

                break;
            case R.id.btn_register:
                // Disabled before validation so repeated taps cannot send duplicate register
                // requests; each rejected check or failed request in postRegister turns it back
                // on.
                btn_register.setEnabled(false);
               postRegister();//注册
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void postCode() {
        //判断网络
        if(isNetwork(mActivity)){
            if(EmptyUtils.isEmpty(et_phonenumber.getText().toString().trim())){
                Toast.makeText(mActivity,"手机号不能为空！",Toast.LENGTH_SHORT).show();;
            }else {
                // 开启倒计时
                TimerCount timerCount = new TimerCount(mTime,oneSecond);
                timerCount.start();
                Map<String,String> map = new HashMap<>();
                map.put("phone",et_phonenumber.getText().toString().trim());
                // Asynchronous post; both callbacks run on a background thread, not the UI thread.
                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "app/sms.bm", map, new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btn_register.setEnabled(true);
                                Toast.makeText(mActivity,"网络连接失败！请检查网络连接",Toast.LENGTH_SHORT).show();;
                            }
                        });

                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // The body can be read only once, so it is kept in a local for logging and
                        // parsing.
                        String result = response.body().string();
                        Tool.logE(result);
                        try {
                            final JSONObject jsonObject = new JSONObject(result);
                            // getString throws JSONException if "state" or "message" is missing;
                            // the catch below only prints it, so a malformed sms reply gives the
                            // user no toast.
                            final String state = jsonObject.getString("state");
                            final String message = jsonObject.getString("message");
                            Tool.logE(state + message);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A state of "0" is treated as success; any other value shows
                                    // the server's message.
                                    if("0".equals(state)){
                                        phone = et_phonenumber.getText().toString();
                                        JSONObject dataObject = jsonObject.optJSONObject("data");
                                        // The code the server reports is stored here and later
                                        // compared with what the user types.
                                        messageCode = dataObject.optString("info");
                                        Toast.makeText(mActivity,message,Toast.LENGTH_SHORT).show();

                                    }else {
                                        btn_register.setEnabled(true);
                                        Toast.makeText(mActivity,message,Toast.LENGTH_SHORT).show();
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
            Toast.makeText(mActivity,"网络连接失败！请检查网络连接",Toast.LENGTH_SHORT).show();;
        }

    }

    /**
     * 注册
     */
    private void postRegister() {
        // Checks run in order and stop at the first failure: with phone and code filled but
        // username empty, only the username toast shows and the password is not checked.
        if(EmptyUtils.isEmpty(et_phonenumber.getText().toString().trim())){
            Toast.makeText(mActivity,"手机号不能为空！",Toast.LENGTH_SHORT).show();
            btn_register.setEnabled(true);//检查未通过时恢复注册按钮
            //.验证码

        }else if(EmptyUtils.isEmpty(et_shortmessage_code.getText().toString().trim())){
            Toast.makeText(mActivity,"短信验证码不能为空！",Toast.LENGTH_SHORT).show();
            btn_register.setEnabled(true);//检查未通过时恢复注册按钮
            //.用户名

        }else if (EmptyUtils.isEmpty(et_useraccount.getText().toString().trim())){
            Toast.makeText(mActivity,"用户名不能为空！",Toast.LENGTH_SHORT).show();
            btn_register.setEnabled(true);//检查未通过时恢复注册按钮
            //.密码

        }else if (EmptyUtils.isEmpty(et_newpassword.getText().toString().trim())){
            Toast.makeText(mActivity,"新密码不能为空！",Toast.LENGTH_SHORT).show();
            btn_register.setEnabled(true);//检查未通过时恢复注册按钮

        }else if (!et_shortmessage_code.getText().toString().trim().equals(messageCode)){
            Toast.makeText(mActivity,"短信验证码填写错误！",Toast.LENGTH_SHORT).show();
            btn_register.setEnabled(true);//检查未通过时恢复注册按钮

        }else if(Tool.getNetworkState(mActivity)){
            final Map<String,String> map = new HashMap<>();
            // Uses the phone saved at sms time, not the field, so editing the field after
            // requesting a code does not change the registered number.
            map.put("phone",phone);//.手机号
            map.put("username",et_useraccount.getText().toString().trim());//.用户名
            map.put("password",et_newpassword.getText().toString().trim());//.密码
            // Shown before the call; both callbacks dismiss it on the UI thread.
            loading.show();
            OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "app/register.bm", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading.dismiss();
                            btn_register.setEnabled(true);
                            Toast.makeText(mActivity,"网络连接失败！请检查网络连接",Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String result = response.body().string();
                    Tool.logE(result);
                    try {
                        final JSONObject jsonObject = new JSONObject(result);
                        final String state = jsonObject.getString("state");
                        final String message = jsonObject.getString("message");
                        Tool.logE(state+ message);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success path: dismiss the dialog, read the new user id from
                                // "data", then hand off to login.
                                if("0".equals(state)){
                                    Log.e("------", "请求响应state = "+ state);
                                    loading.dismiss();
                                    //注册成功
                                    JSONObject dataObject = jsonObject.optJSONObject("data");
                                    String id = dataObject.optString("id");
                                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                                    /**
                                     * 跳转到登录
                                     */
                                    Intent in = new Intent(mActivity, LoginActivity.class);
                                    in.putExtra("userid",id);
                                    in.putExtra("phone",phone);
                                    in.putExtra("username",et_useraccount.getText().toString().trim());
                                    // Marks the login screen as opened from registration,
                                    // alongside the id, phone and trimmed username extras.
                                    in.putExtra("TAG","MemberRegisterFragment");
                                    startActivity(in);
                                    // Finishing the host activity removes the registration screen
                                    // from the back stack.
                                    mActivity.finish();
                                }else {
                                    btn_register.setEnabled(true);
                                    Tool.logE("请求响应state = "+ state);
                                    loading.dismiss();
                                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be parsed takes the same path as a network failure:
                        // the dialog is dismissed, the button re-enabled and the connection toast
                        // shown.
                        onFailure(response.request(), new IOException(e));//回复读不出时按请求失败处理
                    }

                }
            });
        }else {
            Toast.makeText(mActivity,"网络连接失败！请检查网络连接",Toast.LENGTH_SHORT).show();
            btn_register.setEnabled(true);//检查未通过时恢复注册按钮
        }
    }
    /**
     * 是否有网络
     */
    public boolean isNetwork(Context context) {
        // A null context, or no active network, yields false.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // Reports whether the active network is available, not whether a server can be
                // reached.
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    /**
     * Inner class so its callbacks can reach tv_getcode; postCode creates a new instance on each
     * accepted tap.
     */
    class TimerCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // After the last tick the label text is restored and it becomes tappable again.
            tv_getcode.setText("获取验证码");
            tv_getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //设置不可点击
            tv_getcode.setClickable(false);
            // Integer division drops the remainder: 59400 ms left shows as "59s后重发".
            tv_getcode.setText(millisUntilFinished / 1000 + "s后重发");
        }
    }

}
