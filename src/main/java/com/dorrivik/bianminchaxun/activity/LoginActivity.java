package com.dorrivik.bianminchaxun.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.MessageEvent;
import com.dorrivik.bianminchaxun.utils.AppManager;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.EmptyUtils;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Context passed to every helper, preference call and toast in this class, and the object
     * registered with EventBus so that finish_login receives events.
     */
    private Activity mActivity = LoginActivity.this;
    private EditText et_phonenumber;
    private TextView tv_forget_password;
    private TextView tv_qq;
    private EditText et_password;
    private TextView tv_wx;
    private ImageView iv_hidepassword;
    private TextView tv_wb;
    private Button btn_login;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press is
     * always far enough from it to show the hint.
     */
    private long mExitTime;
    private TextView tv_newregister;
    /**
     * Request code passed to the single permissions request made in askPermission.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100; //定位权限请求

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: initView must run before pwdShow, initListener and checkAutoLogin,
        // since each of them dereferences the view fields it fills, and checkAutoLogin may start
        // postLogin, which reads the text fields.
        setContentView(initLayout());//绑定布局文件
        AppManager.addActivity(mActivity);//加入销毁栈
        // This registration lets finish_login be called when another screen posts a MessageEvent.
        EventBus.getDefault().register(mActivity);//注册Eventbus
        initView();//初始化控件
        // pwdShow toggles rather than sets, so the state this leaves depends on the layout's input
        // type: any type other than exactly text plus password is switched to hidden with the
        // yan02 icon.
        pwdShow(et_password, iv_hidepassword);//隐藏密码
        initListener();//初始化监听器
        checkAutoLogin();//检查自动登录
        askPermission();//动态权限申请

    }

    /**
     * Closes this screen when a posted event carries the text "finish_login"; any other message is
     * ignored. With the plain Subscribe annotation, EventBus runs this on the thread that posted
     * the event.
     */
    @Subscribe
    public void finish_login(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("finish_login")) {
            finish();
        }
    }

    /**
     * Three cases: when the intent has a "quit" extra, FIRST_LOGIN is set to "yes" and nothing
     * else happens; when FIRST_LOGIN was saved with any value other than "yes" (postLogin writes
     * "no" on success), the saved account and password are put in the fields and a login starts;
     * when FIRST_LOGIN was never saved, nothing happens.
     */
    private void checkAutoLogin() {
        if (getIntent().getStringExtra("quit") != null)
            PreferencesUtils.setStringPreferences(mActivity, "FIRST_LOGIN", "yes");
        else if (PreferencesUtils.getStringPreferences(mActivity, "FIRST_LOGIN") != null) {
            if (!PreferencesUtils.getStringPreferences(mActivity, "FIRST_LOGIN").equals("yes")) {
                String userAccount = PreferencesUtils.getStringPreferences(mActivity, "USER_ACCOUNT");
                String password = PreferencesUtils.getStringPreferences(mActivity, "PASSWORD");
                et_phonenumber.setText(userAccount);
                et_password.setText(password);
                // Checking both fields here keeps postLogin from showing its "cannot be empty"
                // toasts on startup when the saved values are blank.
                if (!et_phonenumber.getText().toString().trim().equals("")
                        && !et_password.getText().toString().trim().equals("")) {
                    postLogin();
                }
            }
        }
    }

    /**
     * Supplies the layout id that onCreate passes to setContentView.
     */
    public int initLayout() {
        return R.layout.activity_login;
    }

    public void initView() {
        et_phonenumber = (EditText) findViewById(R.id.et_phone_number);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        tv_newregister = (TextView) findViewById(R.id.tv_new_register);
        iv_hidepassword = (ImageView) findViewById(R.id.iv_hide_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_qq = (TextView) findViewById(R.id.tv_login_qq);
        tv_wx = (TextView) findViewById(R.id.tv_login_wx);
        tv_wb = (TextView) findViewById(R.id.tv_login_wb);

    }


    public void initListener() {
        tv_forget_password.setOnClickListener(this);
        tv_newregister.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        iv_hidepassword.setOnClickListener(this);
        tv_qq.setOnClickListener(this);
        tv_wb.setOnClickListener(this);
        tv_wx.setOnClickListener(this);

    }

    /**
     * One request covers all three permissions when any of them is missing, so a user who granted
     * only location is still asked for phone state, and vice versa.
     */
    private void askPermission() {
        int permissionCheckCoarseLocation = ActivityCompat.
                checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionCheckFineLocation = ActivityCompat.
                checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCheckPhoneState = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.
                READ_PHONE_STATE);
        if (permissionCheckCoarseLocation == PackageManager.PERMISSION_GRANTED
                && permissionCheckFineLocation == PackageManager.PERMISSION_GRANTED
        && permissionCheckPhoneState == PackageManager.PERMISSION_GRANTED) {
            Tool.logE("已获取定位权限");
        } else {
            //申请获取定位权限
            toastShort(mActivity, "请开启定位权限以获取附近店铺信息");
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE},
                    BAIDU_READ_PHONE_STATE);
        }
    }

    /**
     * The three third-party buttons are disabled together before a provider flow starts, so a
     * second provider cannot start while one is running; every error, cancel and failed-login path
     * of each flow enables all three again. The login button is disabled here and postLogin
     * enables it again on every path except a successful login, which finishes the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //微信登录
            case R.id.tv_login_wx:
                tv_qq.setEnabled(false);
                tv_wb.setEnabled(false);
                tv_wx.setEnabled(false);
                initWechat();
                break;
            //QQ登录
            case R.id.tv_login_qq:
                tv_qq.setEnabled(false);
                tv_wb.setEnabled(false);
                tv_wx.setEnabled(false);
                initQQ();
                break;
            //微博登录
            case R.id.tv_login_wb:
                tv_qq.setEnabled(false);
                tv_wb.setEnabled(false);
                tv_wx.setEnabled(false);
                initSina();
                break;
            //注册账号
            case R.id.tv_new_register:
                jumpActivity(RegisterActivity.class, false);
                break;
            //忘记密码
            case R.id.tv_forget_password:
                jumpActivity(ForgetPasswordActivity.class, false);
                break;
            //显示/隐藏密码
            case R.id.iv_hide_password:
                pwdShow(et_password, iv_hidepassword);
                break;
            //登录
            case R.id.btn_login:
                btn_login.setEnabled(false);
                postLogin();
                break;
        }
    }

    /**
     * Weibo flow: showUser(null) asks ShareSDK for the signed-in user's data, and the listener set
     * below receives the outcome. Unlike the QQ and WeChat flows, no busy indicator is opened
     * before onComplete.
     */
    private void initSina() {
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.showUser(null);
        weibo.SSOSetting(false);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // The indicator opened here is closed by cancle() in the callbacks of sinaLogin.
                show(mActivity, "请稍等");
                Tool.logE("微博登录成功"+platform.getDb().getUserName()+""+
                        platform.getDb().getUserId()+""+platform.getDb().getUserIcon());
                sinaLogin(platform.getDb().getUserId(),platform.getDb().getUserName(),platform.getDb().getUserIcon());
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // The error and cancel callbacks put their button and toast work on the UI thread
                // through runOnUiThread, since the views may only be changed there.
                throwable.printStackTrace();
                Tool.logE("SINA,onError : " + throwable.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_qq.setEnabled(true);
                        toastShort(mActivity,"登录失败");
                        tv_wb.setEnabled(true);
                        tv_wx.setEnabled(true);
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toastShort(mActivity,"登录已取消");
                        tv_qq.setEnabled(true);
                        tv_wb.setEnabled(true);
                        tv_wx.setEnabled(true);
                    }
                });
            }
        });
        // When the Weibo client is not installed this only logs, so the buttons stay disabled
        // until one of the listener callbacks enables them.
        if (!weibo.isClientValid()) {
            Tool.logE("尚未安装微博客户端");
        }
    }
    /**
     * Sends the Weibo identity to the shared third-party endpoint with type "3"; the QQ path uses
     * "1" and the WeChat path "2". The platform user id goes in the "phone" key; the "" +
     * concatenation turns a null id or name into the text "null", while headImg is put as it is.
     */
    private void sinaLogin(final String userId, final String userName, final String userIcon) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "3");
        map.put("phone", ""+userId);
        map.put("userName",""+userName);
        map.put("headImg",userIcon);
        OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "app/thirdLogin.bm", map, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancle(mActivity);
                        tv_qq.setEnabled(true);
                        tv_wb.setEnabled(true);
                        tv_wx.setEnabled(true);
                        toastShort(mActivity, "登录失败！");
                    }
                });
            }
            @Override
            public void onResponse(Response response) throws IOException {
                // Runs on OkHttp's callback thread: the body is read and parsed here, and only the
                // view and navigation work is moved to the UI thread.
                String s = response.body().string();
                Tool.logE(s);
                try {
                    final JSONObject json = new JSONObject(s);
                    // getString throws JSONException when "state" or "message" is absent, which
                    // sends the reply to the catch below just like unreadable JSON.
                    final String state = json.getString("state");
                    final String message = json.getString("message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancle(mActivity);
                            // State "0" stores the session and opens the main screen. The token
                            // comes from the server's "attr5" field and the phone from "attr4",
                            // while the name and icon are the values the platform returned, not
                            // the server's. FIRST_LOGIN is not written on this path, so the
                            // auto-login setting left by an earlier phone login stays as it was.
                            if ("0".equals(state)) {
                                Tool.logE(state + message);
                                JSONObject jsonObject = json.optJSONObject("data");
                                //获取用户基本信息
                                String id = jsonObject.optString("id");
                                String token = jsonObject.optString("attr5");
                                String userIdentity = jsonObject.optString("useridentity");
                                String phone = jsonObject.optString("attr4");
                                PreferencesUtils.setStringPreferences(mActivity, "USER_ID", id);
                                PreferencesUtils.setStringPreferences(mActivity, "USER_NAME", userName);
                                PreferencesUtils.setStringPreferences(mActivity, "HEAD_IMG", userIcon);
                                //token的保存
                                PreferencesUtils.setStringPreferences(mActivity, "TOKEN", token);
                                PreferencesUtils.setStringPreferences(mActivity, "USER_IDENTITY", userIdentity);
                                PreferencesUtils.setStringPreferences(mActivity, "PHONE", phone);
                                PreferencesUtils.setStringPreferences(mActivity, "THIRD_LOGIN", "yes");
                                jumpActivity(ActivityMain.class, true);
                            } else if ("2".equals(state)) {
                                Tool.logE(state + message);
                                JSONObject jsonObject = json.optJSONObject("data");
                                //获取用户基本信息
                                String id = jsonObject.optString("id");
                                String token = jsonObject.optString("attr5");
                                String userIdentity = jsonObject.optString("useridentity");
                                String phone = jsonObject.optString("attr4");
                                PreferencesUtils.setStringPreferences(mActivity, "USER_ID", id);
                                PreferencesUtils.setStringPreferences(mActivity, "USER_NAME", userName);
                                PreferencesUtils.setStringPreferences(mActivity, "HEAD_IMG", userIcon);
                                //token的保存
                                PreferencesUtils.setStringPreferences(mActivity, "TOKEN", token);
                                PreferencesUtils.setStringPreferences(mActivity, "USER_IDENTITY", userIdentity);
                                PreferencesUtils.setStringPreferences(mActivity, "PHONE", phone);
                                PreferencesUtils.setStringPreferences(mActivity, "THIRD_LOGIN", "yes");
                                jumpActivity(PhoneBindingActivity.class, false);
                                tv_qq.setEnabled(true);
                                tv_wb.setEnabled(true);
                                tv_wx.setEnabled(true);
                            } else {
                                tv_qq.setEnabled(true);
                                tv_wb.setEnabled(true);
                                tv_wx.setEnabled(true);
                                toastShort(mActivity, message);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Calling onFailure from the callback thread is acceptable because it moves
                    // its own work onto the UI thread.
                    onFailure(response.request(), new IOException(e));//回复读不出时按请求失败处理
                }

            }
        });
    }


    /**
     * QQ flow, built like the Weibo flow; the success callback reads the user data from the
     * captured plat object rather than the platform parameter.
     */
    private void initQQ() {
        final Platform plat = ShareSDK.getPlatform(QQ.NAME);
        plat.showUser(null);
        plat.SSOSetting(false);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                show(mActivity, "请稍等");
                Tool.logE("QQ登录成功" + plat.getDb().getUserName() + "" +
                        plat.getDb().getUserId() + "" + plat.getDb().getUserIcon());
                qqLogin(plat.getDb().getUserId(), plat.getDb().getUserName(), plat.getDb().getUserIcon());
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                throwable.printStackTrace();
                Tool.logE("QQ,onError : " + throwable.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Unlike the Weibo and WeChat error paths, this one shows no toast and
                        // only enables the buttons.
                        tv_qq.setEnabled(true);
                        tv_wb.setEnabled(true);
                        tv_wx.setEnabled(true);
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_qq.setEnabled(true);
                        tv_wb.setEnabled(true);
                        tv_wx.setEnabled(true);
                        toastShort(mActivity, "登录已取消");
                    }
                });
            }
        });
        // A missing QQ client enables the buttons again and tells the user; showUser has already
        // been called above by this point.
        if (!plat.isClientValid()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_qq.setEnabled(true);
                    tv_wb.setEnabled(true);
                    tv_wx.setEnabled(true);
                    toastShort(mActivity, "您尚未安装QQ客户端");
                }
            });
            Tool.logE("尚未安装QQ客户端");
        }
        // A valid existing authorization is only logged; the login still continues through the
        // listener.
        if (plat.isAuthValid()) {
            Tool.logE("已授权QQ登录，转入APP登录");
        }
    }

    /**
     * Same request and reply handling as sinaLogin, with type "1" marking QQ for the third-party
     * endpoint.
     */
    public void qqLogin(final String userId, final String userName, final String userIcon) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("phone", "" + userId);
        map.put("userName", "" + userName);
        map.put("headImg", userIcon);
        OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "app/thirdLogin.bm", map, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancle(mActivity);
                        tv_qq.setEnabled(true);
                        tv_wb.setEnabled(true);
                        tv_wx.setEnabled(true);
                        toastShort(mActivity, "登录失败！");
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String s = response.body().string();
                Tool.logE(s);
                try {
                    final JSONObject json = new JSONObject(s);
                    final String state = json.getString("state");
                    final String message = json.getString("message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancle(mActivity);
                            if ("0".equals(state)) {
                                Tool.logE(state + message);
                                JSONObject jsonObject = json.optJSONObject("data");
                                //获取用户基本信息
                                String id = jsonObject.optString("id");
                                String token = jsonObject.optString("attr5");
                                String userIdentity = jsonObject.optString("useridentity");
                                String phone = jsonObject.optString("attr4");
                                PreferencesUtils.setStringPreferences(mActivity, "USER_ID", id);
                                PreferencesUtils.setStringPreferences(mActivity, "USER_NAME", userName);
                                PreferencesUtils.setStringPreferences(mActivity, "HEAD_IMG", userIcon);
                                //token的保存
                                PreferencesUtils.setStringPreferences(mActivity, "TOKEN", token);
                                PreferencesUtils.setStringPreferences(mActivity, "USER_IDENTITY", userIdentity);
                                PreferencesUtils.setStringPreferences(mActivity, "PHONE", phone);
                                PreferencesUtils.setStringPreferences(mActivity, "THIRD_LOGIN", "yes");
                                jumpActivity(ActivityMain.class, true);
                            } else if ("2".equals(state)) {
                                Tool.logE(state + message);
                                JSONObject jsonObject = json.optJSONObject("data");
                                //获取用户基本信息
                                String id = jsonObject.optString("id");
                                String token = jsonObject.optString("attr5");
                                String userIdentity = jsonObject.optString("useridentity");
                                String phone = jsonObject.optString("attr4");
                                PreferencesUtils.setStringPreferences(mActivity, "USER_ID", id);
                                PreferencesUtils.setStringPreferences(mActivity, "USER_NAME", userName);
                                PreferencesUtils.setStringPreferences(mActivity, "HEAD_IMG", userIcon);
                                //token的保存
                                PreferencesUtils.setStringPreferences(mActivity, "TOKEN", token);
                                PreferencesUtils.setStringPreferences(mActivity, "USER_IDENTITY", userIdentity);
                                PreferencesUtils.setStringPreferences(mActivity, "PHONE", phone);
                                PreferencesUtils.setStringPreferences(mActivity, "THIRD_LOGIN", "yes");
                                jumpActivity(PhoneBindingActivity.class, false);
                                //返回登录页时按钮可再用（同微博）
                                tv_qq.setEnabled(true);
                                tv_wb.setEnabled(true);
                                tv_wx.setEnabled(true);
                            } else {
                                tv_qq.setEnabled(true);
                                tv_wb.setEnabled(true);
                                tv_wx.setEnabled(true);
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

    /**
     * WeChat flow; here SSOSetting is called before showUser, the reverse of the QQ and Weibo
     * flows.
     */
    private void initWechat() {
        final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.SSOSetting(false);
        wechat.showUser(null);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            //成功之后调用
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                // The result of exportData is not used; the loop below only logs every key and
                // value of the returned user map.
                platform.getDb().exportData();
                Tool.logE("Wechat : " + platform.toString());
                Iterator<Map.Entry<String, Object>> ite = data.entrySet().iterator();
                while (ite.hasNext()) {
                    Map.Entry<String, Object> entry = ite.next();
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    Tool.logE(" key : " + key + "、value : " + value);
                }
                //获取用户信息的回调
                if (action == Platform.ACTION_USER_INFOR) {
                    //使用PlatformDb获取用户基本信息
                    PlatformDb platDB = platform.getDb();
                    Tool.logE("getUserId = " + platDB.getUserId() + "\n" +
                            "getUserName = " + platDB.getUserName() + "\n" +
                            "getUserIcon = " + platDB.getUserIcon() + "\n" +
                            "getPlatformNname" + platDB.getPlatformNname());
                    // The user data is read from the captured wechat object; the busy indicator is
                    // opened by weiXinNetDate itself rather than here.
                    weiXinNetDate(wechat.getDb().getUserId(), wechat.getDb().getUserName(), wechat.getDb().getUserIcon());
                }
            }


            @Override  //失败后调用
            public void onError(Platform platform, int action, Throwable throwable) {
                throwable.printStackTrace();
                Tool.logE("Wechat,onError : " + throwable.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_qq.setEnabled(true);
                        tv_wb.setEnabled(true);
                        tv_wx.setEnabled(true);
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_qq.setEnabled(true);
                        tv_wb.setEnabled(true);
                        tv_wx.setEnabled(true);
                        toastShort(mActivity, "登录已取消");
                    }
                });
            }
        });
        // A missing WeChat client enables the buttons again and shows a toast, but the listener
        // stays set.
        if (!wechat.isClientValid()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_qq.setEnabled(true);
                    tv_wb.setEnabled(true);
                    tv_wx.setEnabled(true);
                    toastShort(mActivity, "您尚未安装微信客户端！");
                }
            });

        }
    }

    /**
     * Sends the WeChat identity with type "2" to the same endpoint as QQ and Weibo. Unlike those
     * two, it opens the busy indicator itself and shows the server message on both state "0" and
     * state "2".
     */
    private void weiXinNetDate(final String userId, final String userName, final String userIcon) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("phone", ""+userId);
        map.put("userName",""+userName);
        show(mActivity, "登录中");
        map.put("headImg",userIcon);
        OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "app/thirdLogin.bm", map, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancle(mActivity);
                        tv_qq.setEnabled(true);
                        tv_wb.setEnabled(true);
                        tv_wx.setEnabled(true);
                        // The failure toast here asks the user to check the network, where the QQ
                        // and Weibo paths only say that login failed.
                        toastShort(mActivity, "网络连接失败！请检查网络连接");
                    }
                });

            }

            @Override
            public void onResponse(Response response) throws IOException {
                String s = response.body().string();
                Tool.logE(s);
                try {
                    final JSONObject json = new JSONObject(s);
                    final String state = json.getString("state");
                    final String message = json.getString("message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancle(mActivity);
                            if ("0".equals(state)) {
                                toastShort(mActivity, message);
                                JSONObject jsonObject1 = json.optJSONObject("data");
                                //获取用户基本信息
                                String token = jsonObject1.optString("attr5");
                                String id = jsonObject1.optString("id");
                                String userIdentity = jsonObject1.optString("useridentity");
                                String phone = jsonObject1.optString("attr4");
                                PreferencesUtils.setStringPreferences(mActivity, "USER_ID", id);
                                PreferencesUtils.setStringPreferences(mActivity, "USER_NAME", userName);
                                PreferencesUtils.setStringPreferences(mActivity, "HEAD_IMG", userIcon);
                                //token的保存
                                PreferencesUtils.setStringPreferences(mActivity, "TOKEN", token);
                                PreferencesUtils.setStringPreferences(mActivity, "PHONE", phone);
                                PreferencesUtils.setStringPreferences(mActivity, "USER_IDENTITY", userIdentity);
                                PreferencesUtils.setStringPreferences(mActivity, "THIRD_LOGIN", "yes");
                                // Same stored fields as the other third-party paths: token from
                                // "attr5", phone from "attr4", name and icon from WeChat.
                                jumpActivity(ActivityMain.class, true);
                            } else if ("2".equals(state)) {
                                toastShort(mActivity, message);
                                JSONObject jsonObject = json.optJSONObject("data");
                                //获取用户基本信息
                                String id = jsonObject.optString("id");
                                String token = jsonObject.optString("attr5");
                                String phone = jsonObject.optString("attr4");
                                String userIdentity = jsonObject.optString("useridentity");
                                PreferencesUtils.setStringPreferences(mActivity, "USER_ID", id);
                                PreferencesUtils.setStringPreferences(mActivity, "USER_NAME", userName);
                                PreferencesUtils.setStringPreferences(mActivity, "HEAD_IMG", userIcon);
                                //token的保存
                                PreferencesUtils.setStringPreferences(mActivity, "TOKEN", token);
                                PreferencesUtils.setStringPreferences(mActivity, "PHONE", phone);
                                PreferencesUtils.setStringPreferences(mActivity, "USER_IDENTITY", userIdentity);
                                PreferencesUtils.setStringPreferences(mActivity, "THIRD_LOGIN", "yes");
                                // As in the other flows, state "2" leads to phone binding and
                                // enables the buttons again for when the user comes back.
                                jumpActivity(PhoneBindingActivity.class, false);
                                //返回登录页时按钮可再用（同微博）
                                tv_qq.setEnabled(true);
                                tv_wb.setEnabled(true);
                                tv_wx.setEnabled(true);
                            } else {
                                tv_qq.setEnabled(true);
                                tv_wb.setEnabled(true);
                                tv_wx.setEnabled(true);
                                toastShort(mActivity, message);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The JSON failure falls back to onFailure, which closes the indicator,
                    // enables the buttons and shows the network message.
                    onFailure(response.request(), new IOException(e));//回复读不出时按请求失败处理
                }
            }
        });

    }


    /**
     * 调用登录接口
     */
    private void postLogin() {
        // The checks run in a fixed order: empty phone, then empty password, then no network, and
        // only then the request. Each early exit enables the login button again because onClick
        // disabled it; when checkAutoLogin is the caller the button was never disabled, and
        // enabling it again does nothing.
        if (EmptyUtils.isEmpty(et_phonenumber.getText().toString().trim())) {
            toastShort(mActivity, "手机号不能为空！");
            btn_login.setEnabled(true);
            //当前密码为空
        } else if (EmptyUtils.isEmpty(et_password.getText().toString().trim())) {
            toastShort(mActivity, "密码不能为空！");
            btn_login.setEnabled(true);
            //可以登录
        } else if (Tool.getNetworkState(mActivity)) {
            show(mActivity, "登录中");
            Map<String, String> map = new HashMap<>();
            // Both values are trimmed before sending, so " 13800000000 " is sent and later saved
            // as "13800000000".
            map.put("phone", et_phonenumber.getText().toString().trim());
            map.put("password", et_password.getText().toString().trim());
            OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "app/login.bm", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancle(mActivity);
                            btn_login.setEnabled(true);
                            toastShort(mActivity, "网络连接失败！请检查网络连接");
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String s = response.body().string();
                    Log.e("-----", TAG + s);
                    // A reply containing "<html>" is treated as a failed login without JSON
                    // parsing; here only the button update is put on the UI thread.
                    if (s.contains("<html>")) {
                        cancle(mActivity);
                        toastShort(mActivity, "登录失败");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btn_login.setEnabled(true);
                            }
                        });
                    } else {
                        try {
                            final JSONObject jsonObject = new JSONObject(s);
                            final String state = jsonObject.getString("state");
                            final String message = jsonObject.getString("message");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only state "0" is a success here; this endpoint's data uses
                                    // the keys "token", "username", "headimg" and "userIdentity",
                                    // unlike the "attr5" and "attr4" keys of the third-party
                                    // replies.
                                    if ("0".equals(state)) {
                                        cancle(mActivity);
                                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                        //获取用户基本信息
                                        String id = jsonObject1.optString("id");
                                        String token = jsonObject1.optString("token");
                                        String username = jsonObject1.optString("username");
                                        String headimg = jsonObject1.optString("headimg");
                                        String userIdentity = jsonObject1.optString("userIdentity");
                                        //用户id的保存
                                        PreferencesUtils.setStringPreferences(mActivity, "USER_ID", id);
                                        //用户名字的保存
                                        PreferencesUtils.setStringPreferences(mActivity, "USER_NAME", username);
                                        //用户头像的保存
                                        PreferencesUtils.setStringPreferences(mActivity, "HEAD_IMG", headimg);
                                        //token的保存
                                        PreferencesUtils.setStringPreferences(mActivity, "TOKEN", token);
                                        //将手机号保存在本地
                                        PreferencesUtils.setStringPreferences(mActivity, "PHONE", et_phonenumber.getText().toString().trim());
                                        PreferencesUtils.setStringPreferences(mActivity, "USER_IDENTITY", userIdentity);
                                        // THIRD_LOGIN "no" marks a phone session. FIRST_LOGIN
                                        // "no", USER_ACCOUNT and PASSWORD are exactly what
                                        // checkAutoLogin reads to log in again on the next start.
                                        PreferencesUtils.setStringPreferences(mActivity, "THIRD_LOGIN", "no");
                                        PreferencesUtils.setStringPreferences(mActivity, "FIRST_LOGIN", "no");
                                        PreferencesUtils.setStringPreferences(mActivity, "USER_ACCOUNT", et_phonenumber.getText().toString().trim());
                                        PreferencesUtils.setStringPreferences(mActivity, "PASSWORD", et_password.getText().toString().trim());
                                        Tool.logE(et_phonenumber.getText().toString() + "-id-" + id + "-identity-" + userIdentity);
                                        Intent intent = new Intent(mActivity, ActivityMain.class);
                                        startActivity(intent);
                                        // Finishing after starting ActivityMain removes this
                                        // screen, so back from the main screen does not return to
                                        // it.
                                        finish();
                                    } else {
                                        btn_login.setEnabled(true);
                                        cancle(mActivity);
                                        toastShort(mActivity, message);
                                    }
                                }
                            });
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            onFailure(response.request(), new IOException(e1));//回复读不出时按请求失败处理
                        }
                    }
                }
            });
        } else {
            // With no network the request is not sent at all and the button is enabled again at
            // once.
            toastShort(mActivity, "网络连接失败！请检查网络连接");
            btn_login.setEnabled(true);
        }
    }

    /**
     * 密码显示/隐藏
     */
    public void pwdShow(EditText editText, ImageView imageView) {
        // Toggles by exact match: hidden is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD (0x01 |
        // 0x80 = 0x81). The visible branch sets TYPE_TEXT_VARIATION_VISIBLE_PASSWORD alone (0x90),
        // so the next call sees 0x90, not 0x81, and hides again. Any other starting type also
        // leads to hidden.
        if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            // The yan01 icon marks the shown state and yan02 the hidden state.
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.yan01_3x));
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.setSelection(editText.getText().length());   //将光标移至文字末尾
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.yan02_3x));
            editText.setSelection(editText.getText().length());   //将光标移至文字末尾
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press reaches exit, so holding the key cannot count as
        // the second press; returning true consumes the key, so the default back action does not
        // close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Double press to quit: a press at 10,000 ms shows the hint and saves 10,000; a press at
     * 11,500 ms is 1,500 ms later, not more than 2000, so the screen finishes and the process
     * ends. A press at 12,100 ms instead is 2,100 ms later, which shows the hint again and saves
     * the new time. A gap of exactly 2000 ms counts as the second press.
     */
    private void exit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            //退出程序
            System.exit(0);
        }
    }
}
