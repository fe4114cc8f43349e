/*
 * A settings screen that wires its rows to click handling and, when created, measures an image
 * cache folder on external storage and shows its size. Clicks can close the screen, log out, fetch
 * account info and open one of two account screens based on the returned state, open feedback or
 * password screens, or confirm clearing the cache. The cache path and size are set in initView and
 * shared with the click handler and the inner confirmation dialog. Only the dialog's confirm
 * button changes them, by zeroing the size after it deletes the folder.
 */
package com.dorrivik.bianminchaxun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.AccountInfoBean;
import com.dorrivik.bianminchaxun.bean.MessageEvent;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

//设置界面
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_1,rl_2,rl_3,rl_4,rl_5;
    private LinearLayout ll_finish;
    private ImageView  iv_finish;
    private TextView mCacheTextview,log_off;
    private Activity mActivity=null;
    public String mcachePath;
    /**
     * Measured once in initView; only the clear-cache dialog changes it, to 0. It decides whether
     * rl_5 opens the dialog or shows a toast.
     */
    public double mSize;
    /**
     * Holds the dialog most recently opened from rl_5; the dialog's own buttons dismiss through
     * this field.
     */
    private ClearCacheDialog clearCacheDialog=null;
    /**
     * Copied from the account-info response to choose which account screen to open.
     */
    private int state;
    private AccountInfoBean accountInfoBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Assigned before initView and initEvent, since the preference calls, toasts and loading
        // indicator that follow use it as their Context.
        mActivity=this;
        initView();
        initEvent();

    }

    private void initView() {
        ll_finish=(LinearLayout)findViewById(R.id.ll_finish);
        log_off=(TextView)findViewById(R.id.log_off);
        rl_1=(RelativeLayout)findViewById(R.id.rl_1);
        rl_2=(RelativeLayout)findViewById(R.id.rl_2);
        rl_3=(RelativeLayout)findViewById(R.id.rl_3);
        rl_5=(RelativeLayout)findViewById(R.id.rl_5);
        mCacheTextview=(TextView)findViewById(R.id.cache_textview);
        // The cache folder sits under the external storage root, so the measured size depends on
        // that storage being present.
        mcachePath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/bianminchaxun/.image";
        mSize= Tool.getFolderSize(new File(mcachePath)); //返回缓存大小
        mCacheTextview.setText("当前缓存"+Tool.getFormatSize(mSize));
    }

    private void initEvent() {
        ll_finish.setOnClickListener(this);
        log_off.setOnClickListener(this);
        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
        rl_5.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // One listener serves every bound view; the case is picked by view id, and ids with no
        // case do nothing.
        switch (v.getId()){
            case R.id.ll_finish:
                finish();
                break;
            case R.id.log_off:
                //退出登录
                clearUserInfo();
                // The session preferences are cleared first, then the saved credentials are
                // blanked and FIRST_LOGIN is set to "yes". The login screen then starts with the
                // extra quit=yes, a "kill" MessageEvent goes to EventBus subscribers, and this
                // screen finishes.
                Intent intent=new Intent(this, LoginActivity.class);
                PreferencesUtils.setStringPreferences(mActivity,"USER_ACCOUNT", "");
                PreferencesUtils.setStringPreferences(mActivity,"PASSWORD", "");
                PreferencesUtils.setStringPreferences(mActivity,"FIRST_LOGIN", "yes");
                intent.putExtra("quit", "yes");
                startActivity(intent);
                EventBus.getDefault().post(new MessageEvent("kill"));
                finish();
                break;
            case R.id.rl_1://账户管理
                getData();
                break;
            case R.id.rl_2://意见反馈
                Intent intent3=new Intent(this,FeedbackActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_3://修改密码
                Intent intent2=new Intent(this,ModifyLoginPwdActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_5:
                //清除缓存
                if (mSize>0){
                    // A new dialog is built on each click and themed with R.style.MyDialog through
                    // the two-argument constructor.
                    clearCacheDialog =new ClearCacheDialog(SettingActivity.this,R.style.MyDialog);
                    clearCacheDialog.show();
                    // Sized after show() so its window spans the full screen width and wraps its
                    // content's height.
                    clearCacheDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
                }else {
                    Toast.makeText(mActivity, "当前缓存为0.0", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * 重置用户状态
     */
    private void clearUserInfo() {

        PreferencesUtils.setBooleanPreferences(getApplicationContext(), "islogin", false);
        PreferencesUtils.setStringPreferences(mActivity,"access", "");
        PreferencesUtils.setStringPreferences(mActivity,"refresh", "");
        PreferencesUtils.setStringPreferences(mActivity,"belong", "");
        PreferencesUtils.setStringPreferences(mActivity,"userId", "");
        PreferencesUtils.setStringPreferences(mActivity,"userName", "");
        PreferencesUtils.setStringPreferences(mActivity,"userPhone", "");

    }
    /*
    * 从网络获取数据
    * */
    @SuppressLint("NewApi")
    public void getData() {
        // The loading indicator appears before the network check, so the offline branch and both
        // callbacks each call cancle to close it.
        show(mActivity, "加载中");
        if (!Tool.getNetworkState(mActivity)) {//判断是否有网络
            Toast.makeText(mActivity, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
            cancle(mActivity);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // The request body carries one field, userId, read from the "USER_ID" preference.
            params.put("userId", PreferencesUtils.getStringPreferences(mActivity,"USER_ID"));
            OkHttpUtils.post()
                    .params(params)
                    .url(Contants.ACCOUNT_INFO)
                    .build()
                    .execute(new StringCallback() {
                        private String image;
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                            cancle(mActivity);
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            // Closing the indicator first means each path below leaves it closed,
                            // including the early return.
                            cancle(mActivity);
                            accountInfoBean=new AccountInfoBean();
                            try {
                                accountInfoBean = new Gson().fromJson(response,AccountInfoBean.class);
                            } catch (JsonSyntaxException e) {
                                accountInfoBean = null;//读不出的回复与空回复一样按加载失败处理
                            }
                            Log.i("数据=",response);
                            // Null covers both a JSON syntax error and a response Gson parses to
                            // no object, such as an empty body. Both go to the same failure toast
                            // as a network error.
                            if (accountInfoBean == null) {
                                onError(null, null, id);
                                return;
                            }

                            state=accountInfoBean.getState();

                            // Only state 0 opens AccountManagmentActivity; any other value, for
                            // example 1 or -1, opens AccountManagmentActivity1.
                            if (state==0){
                                Intent intent1=new Intent(SettingActivity.this,AccountManagmentActivity.class);
                                startActivity(intent1);
                            }else {
                                Intent intent1=new Intent(SettingActivity.this,AccountManagmentActivity1.class);
                                startActivity(intent1);
                            }


                        }
                    });
        }
    }


    /**
     * It is an inner, non-static class, so its buttons can read and update the activity's mSize,
     * mcachePath and mCacheTextview directly.
     */
    class ClearCacheDialog extends Dialog {
         Context context;

        public ClearCacheDialog(Context context) {
            super(context);
            this.context = context;
        }

        public ClearCacheDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The buttons can be found only after the layout is set here, which happens the first
            // time the dialog is shown.
            setContentView(R.layout.dialog_clear_cache);
            Button cancel_button= (Button) findViewById(R.id.cancel_button);
            Button ensure_button=(Button)findViewById(R.id.sure_button);

            cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearCacheDialog.dismiss();
                }
            });

            ensure_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearCacheDialog.dismiss();
                    // The size is checked again before deleting, so a zero size leaves the folder
                    // and label untouched.
                    if (mSize>0){
                        File file=new File(mcachePath);
                        Tool.deleteFile(file);
                        // Resetting to 0 makes the next rl_5 click show the zero-cache toast
                        // instead of the dialog, and the label is set to match without measuring
                        // the folder again.
                        mSize=0;
                        mCacheTextview.setText("当前缓存0.0M");
                    }
                }
            });
        }
    }
}
