/*
 * Lets the user change the login password. A single click handler serves two views: back closes
 * the screen, and confirm runs getData. getData checks network access, then requires the old, new
 * and repeated new password to be non-empty. It shows a progress dialog and posts them with the
 * stored user id to Contants.MODIFY_PASSWORD. On state 0 the new password is written to
 * preferences under PASSWORD and the screen closes; otherwise only the server's message is shown.
 */
package com.dorrivik.bianminchaxun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.ModifyPasswordBean;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 修改登录密码页面
 */
public class ModifyLoginPwdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_finish; // 返回

    private LinearLayout ll_finish;

    private TextView tv_sure;

    private EditText et_old_pwd;

    private EditText et_new_pwd;

    private EditText new_pwd_again; // 重复输入新密码



    private ModifyPasswordBean modifyPasswordBean;

    /**
     * The trimmed new password read when confirm is pressed, kept so the success callback saves
     * the value that was sent.
     */
    private String newPwd;

    /**
     * Set in onCreate and used as the context for toasts, the progress dialog and preferences.
     */
    private Activity mActivity = null; // 定义一个上下文


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_login_pwd);

        mActivity=this; // 初始化上下文
        appManager.addActivity(mActivity); // 添加到栈

        initView();
        // initEvent uses the views found by initView, so the two must run in this order or the
        // listener calls fail on null.
        initEvent();

    }

    // 组件初始化
    private void initView() {

        ll_finish = (LinearLayout) findViewById(R.id.ll_finish);

        tv_sure = (TextView) findViewById(R.id.tv_sure);

        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);

        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);

        new_pwd_again = (EditText) findViewById(R.id.new_pwd_again);


    }

    // 监听事件
    private void initEvent() {



        ll_finish.setOnClickListener(this); // 返回

        tv_sure.setOnClickListener(this); // 确定按钮

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 点击切换
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ll_finish: // 返回

                ModifyLoginPwdActivity.this.finish();
                break;
            case R.id.tv_sure: // 确定按钮

                getData();

                break;
            default:
                break;
        }
    }

    // 修改用户登录密码接口
    private void getData() {
        // 先进行非空判断
        if (!Tool.getNetworkState(this)) {
            // Without a network the request is skipped; cancle closes any open progress dialog
            // before returning.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
            cancle(mActivity);
            return;

        } else {

            // Read before validation, so it holds whatever was typed even when a later check
            // fails.
            newPwd = et_new_pwd.getText().toString().trim();

            // Checks run in order and only the first empty field is reported; nothing is sent
            // until all three are filled.
            if (TextUtils.isEmpty(et_old_pwd.getText().toString().trim())) {
                Toast.makeText(mActivity, "请输入旧密码", Toast.LENGTH_SHORT).show();
            }
            else if (TextUtils.isEmpty(et_new_pwd.getText().toString().trim())) {
                Toast.makeText(mActivity, "请输入新密码", Toast.LENGTH_SHORT).show();
            }
            else if (TextUtils.isEmpty(new_pwd_again.getText().toString().trim())){ // 再次输入密码为空
                Toast.makeText(mActivity, "请再次输入新密码", Toast.LENGTH_SHORT).show();
            }

            else {

                // The dialog opened here is closed by cancle in both onError and onResponse.
                show(mActivity, "正在修改");
                final Map<String, String> params = new HashMap<String, String>();

                params.put("confirmNewpwd", new_pwd_again.getText().toString().trim());
                params.put("oldpwd", et_old_pwd.getText().toString().trim()); // 旧密码
                params.put("newpwd", newPwd); // 新密码
                // The user id is read from preferences under the USER_ID key.
                params.put("userId", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));

                // 只记录参数名，不记录密码
                Log.i("param=", params.keySet().toString());
                OkHttpUtils.post()
                        .params(params)
                        .url(Contants.MODIFY_PASSWORD)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                cancle(mActivity);
                                Toast.makeText(mActivity, "设置失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("response", response);
                                cancle(mActivity);
                                modifyPasswordBean = new ModifyPasswordBean();
                                modifyPasswordBean = new Gson().fromJson(response, ModifyPasswordBean.class);
                                Log.i("数据=", response);
                                // State 0 means the server accepted the change; the toast then
                                // shows its message before the screen closes.
                                if (modifyPasswordBean.getState() == 0) { // 成功
                                    // Keeps the stored login password in step with the server so a
                                    // later automatic login uses the new one.
                                    PreferencesUtils.setStringPreferences(mActivity, "PASSWORD", newPwd); // 自动登录用新密码
                                    String message = modifyPasswordBean.getMessage();
                                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                                    finish();
                                } else { // 失败
                                    // On failure the screen stays open with the fields unchanged,
                                    // so the user can correct them and retry.
                                    String message = modifyPasswordBean.getMessage();
                                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

            }
        }
    }
}
