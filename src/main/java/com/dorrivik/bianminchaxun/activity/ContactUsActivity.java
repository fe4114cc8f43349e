package com.dorrivik.bianminchaxun.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.AboutUsBean;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 便民查询——联系我们
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
    private Activity mActivity = null;
    private LinearLayout ll_finish;
    private RelativeLayout rl_phone, rl_1;
    private TextView tv_telphone;
    private TextView tv_email;
    private TextView tv_qq;
    private AboutUsBean aboutUsBean;
    //打电话权的Request code
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        mActivity = this;
        initView();
        initEvent();
    }

    private void initView() {
        ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        tv_telphone = (TextView) findViewById(R.id.tv_telphone);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
    }

    private void initEvent() {
        ll_finish.setOnClickListener(this);
        rl_1.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finish:
                finish();
                break;
            case R.id.rl_1:
                Intent intent = new Intent(this, OnlineActivity.class);
                this.startActivity(intent);
                break;
            case R.id.rl_phone:
                askPermission();
                break;
            default:
                break;
        }
    }

    /**
     * @dw 用intent启动拨打电话
     */
    private void callDirectly(String mobile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + mobile));
        mActivity.startActivity(intent);
    }

    private void askPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
//            执行检查权限 checkCallPhonePermission 是先检查再请求，有就是PERMISSION_GRANTED，没有就PERMISSION_DENIED
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                //请求权限
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                //对应着的权限已经被授予
                callDirectly(tv_telphone.getText().toString());
            }
        } else {
            callDirectly(tv_telphone.getText().toString());
        }
    }

    private void getData() {
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
        } else {
            OkHttpUtils.post().url(Contants.ABOUT_US).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(mActivity, "加载信息失败", Toast.LENGTH_SHORT).show();
                    cancle(mActivity);
                }

                @Override
                public void onResponse(String response, int id) {
                    cancle(mActivity);
                    Log.i("余额的response=", response);
                    aboutUsBean = new AboutUsBean();
                    aboutUsBean = new Gson().fromJson(response, AboutUsBean.class);
                    if (aboutUsBean.getState() == 0) {
                        setData(aboutUsBean);
                    } else {
                        Log.i("hahah", aboutUsBean.getState() + "");
                    }
                }
            });
        }
    }

    private void setData(AboutUsBean aboutUsBean) {
        Log.i("hhhhhh", aboutUsBean.getData().getQq());
        tv_telphone.setText(aboutUsBean.getData().getServicephone());
        tv_email.setText(aboutUsBean.getData().getMailbox());
        tv_qq.setText(aboutUsBean.getData().getQq());
    }
}
