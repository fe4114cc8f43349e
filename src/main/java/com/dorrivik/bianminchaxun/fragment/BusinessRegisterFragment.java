/*
 * Lets a user register as a merchant in two server round trips over OkHttp. Tapping tv_getcode
 * posts the phone to app/sms.bm and starts a 60-second TimerCount that keeps it unclickable; a
 * reply with state "0" stores the returned code in messagecode and the phone in phone. Tapping
 * btn_register disables it, checks the four fields and compares the typed code with messagecode,
 * then posts phone, username, password and entertype "0" to app/register.bm. On state "0" it opens
 * AskForAdmissionActivity with the new user id and finishes the host activity. The callbacks post
 * their button and toast changes through mActivity.runOnUiThread.
 */
package com.dorrivik.bianminchaxun.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.activity.AskForAdmissionActivity;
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

public class BusinessRegisterFragment extends BaseFragment implements View.OnClickListener {

	private EditText et_phonenumber;
	private EditText et_shortmessage_code;
	private EditText et_useraccount;
	private EditText et_newpassword;
	private TextView tv_getcode;
	private Button btn_register;

	/**
	 * Kept from onAttach because the network callbacks need a Context and runOnUiThread after the
	 * request returns.
	 */
	private Activity mActivity;

	/**
	 * Countdown length in milliseconds (60 s), stepped by oneSecond.
	 */
	private long mTime = 60 * 1000;
	private long oneSecond = 1000;
	/**
	 * Null until an SMS reply succeeds; postRegister compares the typed code with it, and since a
	 * string never equals null, registration is refused until a code has arrived.
	 */
	private String messagecode;//短信验证码
	/**
	 * Taken untrimmed from the field when the SMS reply succeeds, and sent in the registration
	 * request even if the field was edited afterwards.
	 */
	private String phone;//手机号
	private String TAG = "BusinessRegisterFragment";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_register,container,false);
		initView(view);
		initListener();
		return view;
	}

	@Override
	public String getFragmentName() {
		return null;
	}

	private void initView(View view) {
		et_phonenumber = (EditText) view.findViewById(R.id.et_phone_number);
		et_shortmessage_code = (EditText) view.findViewById(R.id.et_shortmessage_code);
		et_useraccount = (EditText) view.findViewById(R.id.et_useraccount);
		et_newpassword = (EditText) view.findViewById(R.id.et_new_password);
		tv_getcode = (TextView) view.findViewById(R.id.tv_getcode);
		btn_register = (Button) view.findViewById(R.id.btn_register);
	}

	private void initListener() {
		//点击事件监听
		tv_getcode.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_getcode:
				//获取验证码
				postCode();
				break;
			case R.id.btn_register:
				//注册
				btn_register.setEnabled(false);
				postRegister();
				break;
			default:
				break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void postCode() {
		//判断当前网络状态
		if (Tool.getNetworkState(mActivity)) {
			if (EmptyUtils.isEmpty(et_phonenumber.getText().toString().trim())) {
				Toast.makeText(mActivity, "手机号不能为空！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				//计时验证码
				TimerCount timerCount = new TimerCount(mTime, oneSecond);
				timerCount.start();
				Map<String, String> stringStringMap = new HashMap<>();
				stringStringMap.put("phone", et_phonenumber.getText().toString().trim());
				OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "app/sms.bm", stringStringMap, new Callback() {
					@Override
					public void onFailure(Request request, IOException e) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								btn_register.setEnabled(true);
								Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onResponse(Response response) throws IOException {
						String string = response.body().string();
						Tool.logE(string);
						try {
							JSONObject jsonObject = new JSONObject(string);
							// getString throws JSONException when "state" or "message" is missing;
							// the catch below only prints it, so the UI stays unchanged.
							final String state = jsonObject.getString("state");
							final String message = jsonObject.getString("message");
							Tool.logE(state + message);
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// State "0" is the server's success value; any other state
									// only shows the server's message.
									if ("0".equals(state)) {
										//短信验证码获取成功
										phone = et_phonenumber.getText().toString();
										//请求网络获得之验证码
										JSONObject jsonObject1 = jsonObject.optJSONObject("data");
										messagecode = jsonObject1.optString("info");
										Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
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
			Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 注册
	 */
	private void postRegister() {
		// Checks run in order (phone, code, account, password, then code match), so only the first
		// failing one is reported.
		if (EmptyUtils.isEmpty(et_phonenumber.getText().toString().trim())) {
			Toast.makeText(mActivity, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			btn_register.setEnabled(true);//检查未通过时恢复注册按钮
			return;
		} else if (EmptyUtils.isEmpty(et_shortmessage_code.getText().toString().trim())) {
			Toast.makeText(mActivity, "短信验证码不能为空！", Toast.LENGTH_SHORT).show();
			btn_register.setEnabled(true);//检查未通过时恢复注册按钮
			return;
		} else if (EmptyUtils.isEmpty(et_useraccount.getText().toString().trim())) {
			Toast.makeText(mActivity, "用户名不能为空！", Toast.LENGTH_SHORT).show();
			btn_register.setEnabled(true);//检查未通过时恢复注册按钮
			return;
		} else if (EmptyUtils.isEmpty(et_newpassword.getText().toString().trim())) {
			Toast.makeText(mActivity, "新密码不能为空！", Toast.LENGTH_SHORT).show();
			btn_register.setEnabled(true);//检查未通过时恢复注册按钮
			return;
		} else if (!et_shortmessage_code.getText().toString().trim().equals(messagecode)) {
			Toast.makeText(mActivity, "短信验证码填写错误！", Toast.LENGTH_SHORT).show();
			btn_register.setEnabled(true);//检查未通过时恢复注册按钮
			return;
		} else {
			//判断当前网络状态
			if (Tool.getNetworkState(mActivity)) {
				// Opened before the request; the failure, reply and parse-error paths each call
				// cancle(mActivity) afterwards.
				show(mActivity,"");
				Map<String, String> stringStringMap = new HashMap<>();
				// Uses the phone saved with the SMS code, not the current field text.
				stringStringMap.put("phone", phone);
				stringStringMap.put("username", et_useraccount.getText().toString().trim());
				stringStringMap.put("password", et_newpassword.getText().toString().trim());
				//用户注册类型(0：商家注册;1 :生产商注册)
				stringStringMap.put("entertype", "0");
				OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "app/register.bm", stringStringMap, new Callback() {
					@Override
					public void onFailure(Request request, IOException e) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								cancle(mActivity);
								btn_register.setEnabled(true);
								Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onResponse(Response response) throws IOException {
						String string = response.body().string();
						Tool.logE(string);
						try {
							JSONObject jsonObject = new JSONObject(string);
							final String state = jsonObject.getString("state");
							final String message = jsonObject.getString("message");
							Tool.logE(state + message);
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									cancle(mActivity);
									// The dialog is closed before the state check, so both success
									// and server-side rejection leave it closed.
									if ("0".equals(state)) {
										//注册成功跳转至信息提交界面，
										JSONObject data = jsonObject.optJSONObject("data");
										String id = data.optString("id");
										Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
										Intent in=new Intent(mActivity,AskForAdmissionActivity.class);
										in.putExtra("userId",id+"");
										in.putExtra("phone",et_phonenumber.getText().toString().trim()+"");
										in.putExtra("username",et_useraccount.getText().toString().trim()+"");
										// Extras carry the new id, the trimmed phone and account
										// text, and a TAG value different from the one
										// ManufactorFragment sends.
										in.putExtra("TAG","BussinessRegisterFragment");
										startActivity(in);
										// Finishing the host activity leaves the next screen in
										// its place once it starts.
										mActivity.finish();
									} else {
										btn_register.setEnabled(true);
										Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
									}
								}
							});
						} catch (JSONException e) {
							cancle(mActivity);
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									btn_register.setEnabled(true);
								}
							});
							e.printStackTrace();
						}
					}
				});
			} else {
				Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
				btn_register.setEnabled(true);//检查未通过时恢复注册按钮
			}
		}
	}

	/**
	 * Drives the resend countdown on tv_getcode: each tick keeps it unclickable and shows whole
	 * seconds left, and onFinish restores the label and clickability.
	 */
	class TimerCount extends CountDownTimer {

		public TimerCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() { //计时完毕时触发
			tv_getcode.setText("获取验证码");
			tv_getcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) { //计时过程显示
			tv_getcode.setClickable(false);
			// Integer division truncates, e.g. 42300 ms left gives 42300 / 1000 = 42 and shows
			// "42s后重发".
			tv_getcode.setText(millisUntilFinished / 1000 + "s后重发");
		}
	}
}
