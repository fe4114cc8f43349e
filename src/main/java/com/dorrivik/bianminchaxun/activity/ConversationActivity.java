package com.dorrivik.bianminchaxun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.utils.Tool;

/**
 * 会话界面
 */
public class ConversationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private Activity mActivity;
    private TextView tv_shop_name;
    private String shopname;
    private String targetId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        mActivity = this;
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        getName();
    }

    private void getName() {
        String name = getIntent().getData().getQueryParameter("name");
        String title = getIntent().getData().getQueryParameter("title");
         targetId = getIntent().getData().getQueryParameter("targetId");
        if (name != null && !"".equals(name)) {
            tv_shop_name.setText(name);
        } else if (title != null && !"".equals(title)) {
            tv_shop_name.setText(title);
        }else{
            tv_shop_name.setText(targetId);
        }
        Tool.logE("NAME =" + name + "、TITLE = " + title+targetId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            default:
                break;
        }
    }
}
