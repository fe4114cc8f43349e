/*
 * Shows the platform messages for the signed-in user. onCreate attaches an adapter over an empty
 * list at once and starts an asynchronous post of the user id to the letter endpoint. A reply with
 * state "0" is parsed with Gson, replaces fileList, stores its size as READ_MESSAGE_COUNT in the
 * user's own preference file, and attaches a new adapter. Each row shows a title and a time, and
 * opens the detail screen with the message's file URL. The back icon and the back key both finish
 * with result code 100.
 */
package com.dorrivik.bianminchaxun.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.PlatformMessageBean;
import com.dorrivik.bianminchaxun.utils.LogUtil;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台消息界面
 */

public class PlatformMessageActivity extends BaseActivity implements View.OnClickListener{

    private Activity mActivity = this;
    private ImageView iv_back;
    private RecyclerView rv_platform_message;
    /**
     * Starts as an empty list so the adapter attached in onCreate shows no rows instead of failing
     * before the server replies.
     */
    private List<PlatformMessageBean.DataBean.ListBean> fileList = new ArrayList<>();
    private MyPlatformMessageAdapter adapter;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_message);
        initView();
        initListener();
        // initData only sends the request, so initAdapter runs first with the empty list and runs
        // again once the reply is parsed.
        initData();
        initAdapter();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rv_platform_message = (RecyclerView) findViewById(R.id.rv_platform_message);
        // The adapter and layout manager set here are replaced when initAdapter runs right after
        // in onCreate.
        rv_platform_message.setLayoutManager(new LinearLayoutManager(PlatformMessageActivity.this));
        rv_platform_message.setAdapter(adapter);
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
        OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "appplatform/letter.bm", map, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toastShort(mActivity,"网络连接失败！请检查网络连接");
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String s = response.body().string();
                LogUtil.log("-----",s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    final String state = jsonObject.getString("state");
                    final String message = jsonObject.getString("message");
                    Tool.logE("平台消息获取："+state+message);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("0".equals(state)) {
                                Gson gson = new Gson();
                                PlatformMessageBean platformMessageBean = gson.fromJson(s,PlatformMessageBean.class);
                                // The list reference is replaced rather than filled, so the old
                                // adapter still points at the old list; initAdapter below attaches
                                // a new one.
                                fileList = platformMessageBean.getData().getList();

                                // The preference file is named by the user id, the same file the
                                // new-products screen uses for READ_PRO_COUNT.
                                String userAccount = PreferencesUtils.getStringPreferences(mActivity, "USER_ID");
                                preferences = getSharedPreferences(userAccount,MODE_PRIVATE);
                                editor = preferences.edit();
                                //做记录用
                                editor.putInt("READ_MESSAGE_COUNT",fileList.size());
                                editor.commit();//提交修改
                                initAdapter();
                            } else {
                                toastShort(mActivity,message);
                            }
                        }
                    });
                } catch (JSONException e) {
                    // A reply without "state" or "message" ends here, with only a stack trace, and
                    // the list stays empty.
                    e.printStackTrace();
                }
            }
        });
    }

    private void initAdapter() {
        adapter = new MyPlatformMessageAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_platform_message.setLayoutManager(linearLayoutManager);
        rv_platform_message.setAdapter(adapter);
    }

    class MyPlatformMessageViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_title;
        private TextView tv_content;
        private LinearLayout ll_item_platform_message;

        public MyPlatformMessageViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_rv_item_platformmessage_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_rv_item_platformmessage_content);
            ll_item_platform_message = (LinearLayout)itemView.findViewById(R.id.ll_item_platform_message);
        }
    }

    class MyPlatformMessageAdapter extends RecyclerView.Adapter<MyPlatformMessageViewHolder>{

        @Override
        public MyPlatformMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.rv_item_platform_message, parent, false);
            MyPlatformMessageViewHolder holder = new MyPlatformMessageViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyPlatformMessageViewHolder holder, final int position) {
            holder.tv_title.setText(fileList.get(position).getTitle());
            // The time is turned into text with "" + so setText receives a string whatever type
            // getTime returns.
            holder.tv_content.setText(""+fileList.get(position).getTime());
            holder.ll_item_platform_message.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity,PlatformMessageDetailActivity.class);
                    // The detail screen gets the message's file URL under the "url" extra.
                    intent.putExtra("url",fileList.get(position).getFileurl());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return fileList.size();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ifonKeyDown = false;
        // event.KEYCODE_BACK is the static KeyEvent constant reached through the instance.
        if (keyCode == event.KEYCODE_BACK) {
            Intent intent = new Intent();
            // Result code 100 is sent both here and from the back icon in onClick.
            setResult(100, intent);
            finish();
            // Returning true consumes the back key so the default handling does not run as well.
            ifonKeyDown = true;
        }else{
            //否则执行父类方法
            ifonKeyDown =  super.onKeyDown(keyCode, event);
        }
        return ifonKeyDown;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent();
                setResult(100, intent);
                finish();
                break;
        }
    }
}
