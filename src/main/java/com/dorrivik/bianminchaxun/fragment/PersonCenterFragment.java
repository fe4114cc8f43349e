/*
 * Builds a personal-center screen that shows the user's name, phone, head image, wallet balance,
 * recommendation count and a scrolling list of message titles. On view creation it reads cached
 * values from preferences and starts asynchronous OkHttp requests. Each reply is parsed with Gson
 * on the callback thread, and the view updates are posted to the UI thread through the activity
 * saved in onAttach. A single onClick switch opens other activities or share dialogs, and
 * onActivityResult maps each request code back to the refresh that code needs. The identity
 * preference "0" enables the two admission entries; any other value greys them out.
 */
package com.dorrivik.bianminchaxun.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.activity.AboutUsActivity;
import com.dorrivik.bianminchaxun.activity.AskForAdmissionActivity;
import com.dorrivik.bianminchaxun.activity.ContactUsActivity;
import com.dorrivik.bianminchaxun.activity.MessageBean;
import com.dorrivik.bianminchaxun.activity.MessageListActivity;
import com.dorrivik.bianminchaxun.activity.MyPublishActivity;
import com.dorrivik.bianminchaxun.activity.MyShopActivity;
import com.dorrivik.bianminchaxun.activity.MyShopActivity1;
import com.dorrivik.bianminchaxun.activity.MyWalletActivity;
import com.dorrivik.bianminchaxun.activity.PersonMessageActivity;
import com.dorrivik.bianminchaxun.activity.RecommendActivity;
import com.dorrivik.bianminchaxun.activity.SettingActivity;
import com.dorrivik.bianminchaxun.bean.BalanceBean;
import com.dorrivik.bianminchaxun.bean.ClientBean;
import com.dorrivik.bianminchaxun.bean.RecommendBean;
import com.dorrivik.bianminchaxun.bean.ShopInfoBean;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as the click listener for every view registered in initEvent, so each clickable id needs a
 * case in onClick.
 */
public class PersonCenterFragment extends BaseFragment implements View.OnClickListener {


    private static final String TAG = "PersonCenterFragment";
    private TextView tv_wallet;
    private TextView tv_invite;
    private RelativeLayout iv_rl3;
    private ClientBean clientBean;
    private RelativeLayout iv_right2;
    private RelativeLayout iv_right3;
    private RelativeLayout iv_right4;
    private RelativeLayout iv_right5;
    private RelativeLayout iv_right6;
    private TextView tv_name;
    /**
     * Set in onAttach, which runs before onCreateView, so the requests started there can already
     * use it for Toasts and runOnUiThread.
     */
    private Activity mActivity;
    private ImageView iv_image6;
    private BalanceBean balanceBean;
    private RecommendBean recommendBean;
    private TextView tv_number;
    private TextView tv_qq;
    private TextView tv_qzone;
    private TextView tv_wechat;
    private TextView tv_wechat_circle;
    private TextView tv_sina;
    private String imagepath;
    /**
     * Glide options for the head image: center-crop, an error image when loading fails, high
     * priority, and no disk cache, so a new image stored at the same address is not read back from
     * disk.
     */
    private RequestOptions options = new RequestOptions()
            .centerCrop()
            .error(R.mipmap.error_image)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.NONE);
    private TextView tv_number1;
    private TextView tv_money1;
    private TextView tv_ruzhu;
    private RelativeLayout iv_rl1;
    private RelativeLayout iv_rl2;
    private TextView tv_shangjia;
    private TextView tv_changjia;
    private ImageView banner;
    /**
     * Holds the last shop-info state code; getInfo branches on the values 0, 1 and 2.
     */
    private int state;
    private ShopInfoBean shopInfoBean;
    private TextView tv_shop;
    /**
     * The message titles are handed to the ticker. The list is a field that initData only appends
     * to, so titles from every successful reply accumulate here.
     */
    private ArrayList<String> titleList = new ArrayList<>();
    private VerticalTextview textView;
    /**
     * Paging for the message list: page 1 with 10 items. Both values go into the request as
     * strings, so pageNumber is concatenated with "" and pageSize is already stored as text.
     */
    private int pageNumber = 1;
    private String pageSize="10";
    private List<MessageBean.DataEntity.ListEntity> AllList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Background callbacks need an Activity for runOnUiThread and Toast. getActivity() would
        // return null after detach.
        mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout_ params are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_person_center, null);
        textView = (VerticalTextview) view.findViewById(R.id.text);
        // The ticker view was found just above. The message-list reply writes to it later on the
        // UI thread.
        initData();
        // initView must run before checkIdentity, which styles tv_shangjia and tv_changjia at
        // once. It must also run before the two requests, whose replies write to tv_money1 and
        // tv_number1.
        initView(view);
        initEvent();
        checkIdentity();
        getBalance();
        getRecommendCount();
        return view;
    }

    /**
     * Posts page 1 (size 10) to the message-list endpoint. A failed request is ignored, so the
     * ticker stays empty and never starts. A reply whose state reads "0" and has data adds every
     * title to titleList, then configures and starts the ticker.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNumber", "" + pageNumber);
        map.put("pageSize", pageSize);
        // This JSON text is built only for the log line below. The request sends the map itself.
        String sJson = new Gson().toJson(map);
        Log.i(TAG, "instanceUp: 消息列表" + sJson);
        OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "appmessage/getMessageList.bm", map, new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String s = response.body().string();
                Log.i(TAG, "onResponse: 消息列表" + s);
                Gson gson = new Gson();
                MessageBean messageBean = gson.fromJson(s, MessageBean.class);
                // The state is compared as text after concatenation with "", so a numeric 0
                // becomes "0" and matches. The data check guards the getList() calls that follow.
                if (("" + messageBean.getState()).equals("0") && messageBean.getData() != null) {
                    for (int i = 0; i < messageBean.getData().getList().size(); i++) {
                        titleList.add(messageBean.getData().getList().get(i).getTitle());
                    }
                    Log.i(TAG, "onResponse:集合"+titleList.size());
                    // OkHttp delivers this callback on a background thread, so the scrolling text
                    // view is only touched inside runOnUiThread, through the activity kept at
                    // onAttach, as getActivity() is null once the fragment is detached.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView.setTextList(titleList);
                            textView.setText(18, 5, Color.BLACK);
                            // Each title stays visible for 3000 ms, and the switch to the next one
                            // animates over 300 ms.
                            textView.setTextStillTime(3000);
                            textView.setAnimTime(300);
                            textView.startAutoScroll();
                            textView.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Every item opens the same message list screen, and the
                                    // clicked position is not used.
                                    getActivity().startActivity(new Intent(getActivity(), MessageListActivity.class));
                                }
                            });
                        }
                    });

                }
            }
        });

    }

    /**
     * When the network state check fails, it only shows a Toast and sends no request. Otherwise it
     * posts the stored USER_ID. A reply with state 0 puts data.size2 into tv_number1; any other
     * state shows the server's message.
     */
    private void getRecommendCount() {
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("userId", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
            OkHttpUtilss.postKeyValuePairAsync(Contants.RECOMMEND, map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String s = response.body().string();
                    recommendBean = new RecommendBean();
                    recommendBean = new Gson().fromJson(s, RecommendBean.class);
                    // recommendBean is a field, so the Runnable reads whatever value was last
                    // assigned to it at the moment the Runnable runs.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (recommendBean.getState() == 0) {
                                // Appending "" makes a String, which selects
                                // setText(CharSequence). A bare int would go to setText(int),
                                // which treats the number as a string resource id.
                                tv_number1.setText(recommendBean.getData().getSize2() + "");
                            } else {
                                Toast.makeText(mActivity, recommendBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Identity "0" makes both admission entries clickable with a blue border and blue text; any
     * other value disables them in grey. getPersonData repeats this exact styling on every resume,
     * so any change must be made in both places.
     */
    private void checkIdentity() {
        if (PreferencesUtils.getStringPreferences(mActivity, "USER_IDENTITY").equals("0")) {
            tv_shangjia.setEnabled(true);
            tv_shangjia.setBackgroundResource(R.drawable.bg_blue_white);
            tv_shangjia.setTextColor(Color.parseColor("#2278f8"));
            tv_changjia.setEnabled(true);
            tv_changjia.setBackgroundResource(R.drawable.bg_blue_white);
            tv_changjia.setTextColor(Color.parseColor("#2278f8"));
        } else {
            tv_shangjia.setEnabled(false);
            tv_shangjia.setBackgroundResource(R.drawable.bg_gray_white);
            tv_shangjia.setTextColor(Color.parseColor("#666666"));
            tv_changjia.setEnabled(false);
            tv_changjia.setBackgroundResource(R.drawable.bg_gray_white);
            tv_changjia.setTextColor(Color.parseColor("#666666"));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Looks up the views and fills in the name, phone and cached recommendation count from
     * preferences. This way stored values are visible before any network reply overwrites them.
     */
    private void initView(View view) {
        tv_changjia = (TextView) view.findViewById(R.id.tv_changjia);
        tv_shangjia = (TextView) view.findViewById(R.id.tv_shangjia);
        tv_number1 = (TextView) view.findViewById(R.id.tv_number1);
        tv_money1 = (TextView) view.findViewById(R.id.tv_money1);
        tv_invite = (TextView) view.findViewById(R.id.tv_invite);
        tv_wallet = (TextView) view.findViewById(R.id.tv_wallet);
        tv_ruzhu = (TextView) view.findViewById(R.id.ruzhu);
        iv_rl3 = (RelativeLayout) view.findViewById(R.id.iv_rl3);
        iv_right2 = (RelativeLayout) view.findViewById(R.id.iv_right2);
        iv_right3 = (RelativeLayout) view.findViewById(R.id.iv_right3);
        iv_right4 = (RelativeLayout) view.findViewById(R.id.iv_right4);
        iv_right5 = (RelativeLayout) view.findViewById(R.id.iv_right5);
        iv_right6 = (RelativeLayout) view.findViewById(R.id.iv_right6);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        iv_image6 = (ImageView) view.findViewById(R.id.iv_image6);
        tv_qq = (TextView) view.findViewById(R.id.tv_qq);
        tv_qzone = (TextView) view.findViewById(R.id.tv_qzone);
        tv_wechat = (TextView) view.findViewById(R.id.tv_wechat);
        // This view's id is tv_wechar_circle, and the onClick case uses the same id.
        tv_wechat_circle = (TextView) view.findViewById(R.id.tv_wechar_circle);
        tv_sina = (TextView) view.findViewById(R.id.tv_sina);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        // Shows the RECOMMEND value stored in preferences until getRecommendCount's reply replaces
        // it. tv_number1 must already be bound above.
        tv_number1.setText(PreferencesUtils.getStringPreferences(mActivity, "RECOMMEND"));
        tv_name.setText(PreferencesUtils.getStringPreferences(mActivity, "USER_NAME"));
        tv_number.setText(PreferencesUtils.getStringPreferences(mActivity, "PHONE"));
        tv_shop = (TextView) view.findViewById(R.id.tv_shop);
        iv_rl1 = (RelativeLayout) view.findViewById(R.id.iv_rl);
        iv_rl2 = (RelativeLayout) view.findViewById(R.id.iv_rl2);
        banner = (ImageView) view.findViewById(R.id.banner);
    }

    /**
     * A view registered here without a matching case in onClick reaches the empty default branch,
     * so nothing happens when it is clicked.
     */
    private void initEvent() {
        tv_wallet.setOnClickListener(this);
        tv_invite.setOnClickListener(this);
        iv_rl3.setOnClickListener(this);
        iv_right2.setOnClickListener(this);
        iv_right3.setOnClickListener(this);
        iv_right4.setOnClickListener(this);
        iv_right5.setOnClickListener(this);
        iv_right6.setOnClickListener(this);
        iv_image6.setOnClickListener(this);
        tv_qzone.setOnClickListener(this);
        tv_qq.setOnClickListener(this);
        tv_sina.setOnClickListener(this);
        tv_wechat_circle.setOnClickListener(this);
        tv_wechat.setOnClickListener(this);
        iv_rl1.setOnClickListener(this);
        iv_rl2.setOnClickListener(this);
        banner.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the name, phone, head image and identity from preferences each time the screen
        // returns, so values saved there by other screens show up.
        getPersonData();
        // onPause stops the message titles; they scroll again here (nothing runs before they load).
        textView.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        textView.stopAutoScroll();
    }

    /**
     * When THIRD_LOGIN is "yes", HEAD_IMG is loaded as a complete address. Otherwise it is treated
     * as a path and prefixed with Contants.HOST, so a stored "img/a.png" loads HOST + "img/a.png".
     */
    private void getPersonData() {
        tv_name.setText(PreferencesUtils.getStringPreferences(mActivity, "USER_NAME"));
        tv_number.setText(PreferencesUtils.getStringPreferences(mActivity, "PHONE"));
        if ((PreferencesUtils.getStringPreferences(mActivity, "THIRD_LOGIN").equals("yes"))) {
            Glide.with(mActivity).load(PreferencesUtils.getStringPreferences(mActivity, "HEAD_IMG")).apply(options).into(iv_image6);
        } else {
            Glide.with(mActivity).load(Contants.HOST + PreferencesUtils.getStringPreferences(mActivity, "HEAD_IMG")).apply(options).into(iv_image6);
        }
        if (PreferencesUtils.getStringPreferences(mActivity, "USER_IDENTITY").equals("0")) {
            tv_shangjia.setEnabled(true);
            tv_shangjia.setBackgroundResource(R.drawable.bg_blue_white);
            tv_shangjia.setTextColor(Color.parseColor("#2278f8"));
            tv_changjia.setEnabled(true);
            tv_changjia.setBackgroundResource(R.drawable.bg_blue_white);
            tv_changjia.setTextColor(Color.parseColor("#2278f8"));
        } else {
            tv_shangjia.setEnabled(false);
            tv_shangjia.setBackgroundResource(R.drawable.bg_gray_white);
            tv_shangjia.setTextColor(Color.parseColor("#666666"));
            tv_changjia.setEnabled(false);
            tv_changjia.setBackgroundResource(R.drawable.bg_gray_white);
            tv_changjia.setTextColor(Color.parseColor("#666666"));
        }
    }

    public void refreshHeadimg() {
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        OkHttpUtilss.postKeyValuePairAsync(Contants.CLIENT_INFO, map, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, "刷新头像失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String s = response.body().string();
                Tool.logE(s);
                clientBean = new ClientBean();
                clientBean = new Gson().fromJson(s, ClientBean.class);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (clientBean.getState() == 0) {
                            if (clientBean.getData() != null) {
                                // imagepath is kept in a field so the last head image path stays
                                // available after the reply.
                                imagepath = clientBean.getData().getHeadimg();
                                if (imagepath.contains("http://")) {
                                    Picasso.with(mActivity).load(imagepath).error(R.mipmap.error_image).into(iv_image6);
                                } else {
                                    Picasso.with(mActivity).load(Contants.IMAGE_HOST + imagepath).error(R.mipmap.error_image).into(iv_image6);
                                }
                            }
                        } else {
                            Toast.makeText(mActivity, clientBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Dispatches on the clicked view's id. The request codes used here are the ones
     * onActivityResult checks: 302 for the wallet, 20 for the profile, 303 for recommend, and 300
     * for both admission entries. banner, tv_invite and iv_right3 all open RecommendActivity, but
     * only iv_right3 waits for a result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wallet:
                Intent intent = new Intent();
                intent.setClass(mActivity, MyWalletActivity.class);
                startActivityForResult(intent, 302);
                break;
            // Opening the shop first needs a shop-info request, so this case goes through getInfo
            // instead of starting an activity directly.
            case R.id.iv_right2:
                getInfo();
                break;
            case R.id.banner:
                Intent intent09 = new Intent();
                intent09.setClass(mActivity, RecommendActivity.class);
                startActivity(intent09);
                break;
            case R.id.iv_image6:
                Intent intent6 = new Intent();
                intent6.setClass(mActivity, PersonMessageActivity.class);
                startActivityForResult(intent6, 20);
                break;
            case R.id.tv_invite:
                Intent intent9 = new Intent();
                intent9.setClass(mActivity, RecommendActivity.class);
                startActivity(intent9);
                break;
            case R.id.iv_rl3:
                Intent intent10 = new Intent();
                intent10.setClass(mActivity, AboutUsActivity.class);
                startActivity(intent10);
                break;
            case R.id.iv_right3:
                Intent intent2 = new Intent();
                intent2.setClass(mActivity, RecommendActivity.class);
                startActivityForResult(intent2, 303);
                break;
            case R.id.iv_right4:
                Intent intent3 = new Intent();
                intent3.setClass(mActivity, MyPublishActivity.class);
                startActivity(intent3);
                break;
            case R.id.iv_right5:
                Intent intent4 = new Intent();
                intent4.setClass(mActivity, ContactUsActivity.class);
                startActivity(intent4);
                break;
            case R.id.iv_right6:
                Intent intent5 = new Intent();
                intent5.setClass(mActivity, SettingActivity.class);
                startActivity(intent5);
                break;
            case R.id.iv_rl:
                // Clicks only act when identity is "0", matching the enabled state that
                // checkIdentity sets. The TAG extra passes "shangjia" or "changjia" to the shared
                // admission activity.
                if (PreferencesUtils.getStringPreferences(mActivity, "USER_IDENTITY").equals("0")) {
                    Intent intent1 = new Intent();
                    intent1.setClass(mActivity, AskForAdmissionActivity.class);
                    intent1.putExtra("TAG", "shangjia");
                    startActivityForResult(intent1, 300);
                }
                break;
            case R.id.iv_rl2:
                if (PreferencesUtils.getStringPreferences(mActivity, "USER_IDENTITY").equals("0")) {
                    Intent intent20 = new Intent(mActivity, AskForAdmissionActivity.class);
                    intent20.putExtra("TAG", "changjia");
                    startActivityForResult(intent20, 300);
                }
                break;
            case R.id.tv_qq:
                shareQQ();
                break;
            case R.id.tv_wechat:
                shareWechat();
                break;
            case R.id.tv_qzone:
                shareQzone();
                break;
            case R.id.tv_sina:
                shareSina();
                break;
            case R.id.tv_wechar_circle:
                shareWechatCircle();
                break;
            default:
                break;
        }
    }

    /**
     * resultCode is not checked, so returning by back or cancel still triggers the refresh. Code
     * 101 comes from getInfo's MyShopActivity launch, and codes 20, 300 and 101 all reload the
     * preference-backed profile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20) {
            getPersonData();
        } else if (requestCode == 300) {
            getPersonData();
        } else if (requestCode == 302) {
            getBalance();
        } else if (requestCode == 303) {
            getRecommendCount();
        } else if (requestCode == 101) {
            getPersonData();
        }
    }

    /**
     * Works like getRecommendCount, but the offline text comes from a string resource and the
     * parameter key is lowercase "userid". A reply with state 0 shows the money with a yuan sign
     * in front and a yuan character after it, so 12.5 shows as "¥12.5元". Any other state, or a
     * failed request, shows a load-failed Toast.
     */
    private void getBalance() {
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userid", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
            OkHttpUtilss.postKeyValuePairAsync(Contants.MY_WALLET, params, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mActivity, "加载余额失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String s = response.body().string();
                    balanceBean = new BalanceBean();
                    balanceBean = new Gson().fromJson(s, BalanceBean.class);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (balanceBean.getState() == 0) {
                                tv_money1.setText("¥" + balanceBean.getData().getMoney() + "元");
                            } else {
                                Toast.makeText(mActivity, "加载余额失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Opens the one-key share dialog with a fixed image under Contants.HOST, a title link and a
     * title, and preselects one platform. The four share methods below set the same fields and
     * differ only in the platform constant.
     */
    public void shareQQ() {
        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl(Contants.HOST + "32.png");
        oks.setTitleUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.dorrivik.bianminchaxun&fromcase=40003");
        oks.setTitle("推荐找着");
        oks.setPlatform(QQ.NAME);
        oks.show(mActivity);
    }

    /**
     * Same content as shareQQ, with the WeChat friends platform selected.
     */
    public void shareWechat() {
        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl(Contants.HOST + "32.png");
        oks.setTitleUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.dorrivik.bianminchaxun&fromcase=40003");
        oks.setTitle("推荐找着");
        oks.setPlatform(Wechat.NAME);
        oks.show(mActivity);
    }

    /**
     * Same content as shareQQ, with the QZone platform selected.
     */
    public void shareQzone() {
        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl(Contants.HOST + "32.png");
        oks.setTitleUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.dorrivik.bianminchaxun&fromcase=40003");
        oks.setTitle("推荐找着");
        oks.setPlatform(QZone.NAME);
        oks.show(mActivity);
    }

    /**
     * Same content as shareQQ, with the Sina Weibo platform selected.
     */
    public void shareSina() {
        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl(Contants.HOST + "32.png");
        oks.setTitleUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.dorrivik.bianminchaxun&fromcase=40003");
        oks.setTitle("推荐找着");
        oks.setPlatform(SinaWeibo.NAME);
        oks.show(mActivity);
    }

    /**
     * Same content as shareQQ, with the WeChat Moments platform selected; this is the method
     * called for the tv_wechar_circle view.
     */
    public void shareWechatCircle() {
        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl(Contants.HOST + "32.png");
        oks.setTitleUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.dorrivik.bianminchaxun&fromcase=40003");
        oks.setTitle("推荐找着");
        oks.setPlatform(WechatMoments.NAME);
        oks.show(mActivity);
    }

    /**
     * Loads the client's head image from IMAGE_HOST plus the stored path, showing logo3 if loading
     * fails. Unlike refreshHeadimg, it always adds the host prefix. It reads getData() without a
     * null check.
     */
    private void setData(ClientBean clientBean) {
        imagepath = clientBean.getData().getHeadimg();
        Log.i("1233", clientBean.getData().getHeadimg());
        Picasso.with(mActivity).load(Contants.IMAGE_HOST + imagepath).error(R.mipmap.logo3).into(iv_image6);
    }

    /**
     * Shows a loading dialog and then fetches shop info through the OkHttpUtils client, whose
     * StringCallback methods run on the main thread, so Toasts and activity starts are called
     * directly. Every path closes the dialog: offline, error and reply each call cancle. State 0
     * opens MyShopActivity for result 101, state 1 shows a Toast saying there is no shop yet,
     * state 2 opens MyShopActivity1, and any other state does nothing.
     */
    @SuppressLint("NewApi")
    public void getInfo() {
        show(mActivity, "加载中");
        if (!Tool.getNetworkState(mActivity)) {
            cancle(mActivity);//取消加载框
            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            Log.e("----", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
            params.put("userid", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
            Log.i("请求参数:", String.valueOf(params));
            OkHttpUtils.post().params(params).url(Contants.GET_SHOP_INFO).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                    cancle(mActivity);//取消加载框
                }

                @Override
                public void onResponse(String response, int id) {
                    // The dialog is closed before parsing, so it is already gone whichever branch
                    // the state selects.
                    cancle(mActivity);//取消加载框
                    shopInfoBean = new ShopInfoBean();
                    shopInfoBean = new Gson().fromJson(response, ShopInfoBean.class);
                    Log.i("数据=", response);
                    state = shopInfoBean.getState();
                    if (state == 0) {
                        Intent intent1 = new Intent();
                        intent1.setClass(mActivity, MyShopActivity.class);
                        startActivityForResult(intent1, 101);
                    } else if (state == 1) {
                        Toast.makeText(mActivity, "暂无店铺，请申请入驻", Toast.LENGTH_SHORT).show();
                    } else if (state == 2) {
                        Intent intent1 = new Intent();
                        intent1.setClass(mActivity, MyShopActivity1.class);
                        startActivity(intent1);
                    }
                }
            });
        }
    }

    /**
     * Returns the same TAG string that this fragment uses in its log lines.
     */
    @Override
    public String getFragmentName() {
        return TAG;
    }
}
