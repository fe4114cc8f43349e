/*
 * Lets the user add a bank account or edit an existing one, using a card number, an account holder
 * name and a bank name. The integer "from" extra picks the mode: 1 prefills the fields from intent
 * extras and posts to REVISE_ACCOUNT with the record's id, and any other value posts to
 * SAVE_ACCOUNT with the USER_ID kept in preferences. The confirm button runs getData, which checks
 * the network and then each field before it builds the POST parameters. Both requests parse the
 * JSON reply and close the screen only when its state is 0.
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
import com.dorrivik.bianminchaxun.bean.ReviseAccountBean;
import com.dorrivik.bianminchaxun.bean.SaveAccountBean;
import com.dorrivik.bianminchaxun.utils.AppManager;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AccountManagmentActivity1 extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_finish;
    private TextView tv_sure1;
    private Activity mActivity = null;
    private EditText et_cardId, et_name, et_open_name;
    private ReviseAccountBean reviseAccountBean;
    private SaveAccountBean saveAccountBean;
    private ImageView iv_finish;
    /**
     * Comes from the "from" extra with a default of 0, so a missing extra selects create mode and
     * only the value 1 selects edit mode.
     */
    private int mFrom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity1_account_management);
        mActivity = this;
        // initView has to run before initEvent, because initEvent attaches click listeners to the
        // views that initView looks up.
        AppManager.addActivity(mActivity);
        initView();
        initEvent();
    }

    private void initView() {
        ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
        tv_sure1 = (TextView) findViewById(R.id.tv_sure1);
        et_cardId = (EditText) findViewById(R.id.et_cardId);
        et_name = (EditText) findViewById(R.id.et_name);
        et_open_name = (EditText) findViewById(R.id.et_open_name);
        // mFrom is read in onCreate, so it is set before onPostCreate reads it to decide on
        // prefilling and before any click can reach getData.
        mFrom = getIntent().getIntExtra("from", 0);

    }
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs once after onCreate, so the three fields are filled from the intent extras and
        // edits made since are kept when the screen comes back to the foreground.
        if (mFrom==1){
            Log.i("1234", "3");
            // The Cardnum, Openname and Bankname extras go into the card, holder and bank fields,
            // the same order those fields are sent in on submit.
            et_cardId.setText(getIntent().getStringExtra("Cardnum"));
            et_name.setText(getIntent().getStringExtra("Openname"));
            et_open_name.setText(getIntent().getStringExtra("Bankname"));

        }
    }

    private void initEvent() {
        ll_finish.setOnClickListener(this);
        tv_sure1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finish:
                finish();
                break;
            case R.id.tv_sure1:
                getData();
                break;
        }
    }

    private void getData() {
        // The checks run in order and stop at the first failure: the network comes first, then the
        // card, holder and bank fields, each trimmed, so a value of only spaces counts as empty.
        if (!Tool.getNetworkState(AccountManagmentActivity1.this)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
            cancle(mActivity);
        } else if (TextUtils.isEmpty(et_cardId.getText().toString().trim())) {
            Toast.makeText(mActivity, "请输入银行卡号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            Toast.makeText(mActivity, "请输入银行户名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(et_open_name.getText().toString().trim())) {
            Toast.makeText(mActivity, "请输入开户银行", Toast.LENGTH_SHORT).show();
        } else {
            // Trimmed field values map to the keys cardnum, openname and bankname, in the same way
            // in both branches.
            Map<String, String> params = new HashMap<String, String>();
            if (mFrom==1){
                show(mActivity, "正在进行");
                    // Only the edit branch sends the id extra, which names the record to revise,
                    // while the create branch sends the stored USER_ID in its place.
                    params.put("id",getIntent().getStringExtra("id"));
                    params.put("cardnum", et_cardId.getText().toString().trim());
                    params.put("openname", et_name.getText().toString().trim());
                    params.put("bankname", et_open_name.getText().toString().trim());
                    OkHttpUtils.post().params(params).url(Contants.REVISE_ACCOUNT).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                            cancle(mActivity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // cancle runs before the reply is parsed, so the indicator from show
                            // is cleared whatever the state turns out to be.
                            cancle(mActivity);
                            reviseAccountBean = new ReviseAccountBean();
                            Gson gson = new Gson();
                            reviseAccountBean = gson.fromJson(response, ReviseAccountBean.class);
                            Log.i("数据=", response);
                            // A state of 0 means success and closes the screen; any other state
                            // leaves the screen open with the user's input and no message, so the
                            // user can retry.
                            if (reviseAccountBean.getState() == 0) {
                                Toast.makeText(mActivity, "修改成功", Toast.LENGTH_SHORT).show();
                                finish();

                            }
                        }
                    });

            }
            else {
                show(mActivity, "正在进行");
                // The account is tied to the user through the USER_ID preference instead of an id
                // from the intent.
                params.put("userId", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
                params.put("cardnum", et_cardId.getText().toString().trim());
                params.put("openname", et_name.getText().toString().trim());
                params.put("bankname", et_open_name.getText().toString().trim());
                OkHttpUtils.post().params(params).url(Contants.SAVE_ACCOUNT).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                        cancle(mActivity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancle(mActivity);
                        saveAccountBean = new SaveAccountBean();
                        Gson gson = new Gson();
                        saveAccountBean = gson.fromJson(response, SaveAccountBean.class);
                        Log.i("数据=", response);
                        // As with the edit request, only a state of 0 shows the success toast and
                        // finishes, and other states keep the form open.
                        if (saveAccountBean.getState() == 0) {
                            Toast.makeText(mActivity, "保存成功", Toast.LENGTH_SHORT).show();
                            finish();

                        }
                    }
                });
            }

        }

    }
}
