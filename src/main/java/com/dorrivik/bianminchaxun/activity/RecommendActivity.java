/*
 * Shows the signed-in user's referral screen. On each resume it posts the stored user id to the
 * recommend endpoint and parses the reply with Gson into recommendBean. From that reply it fills
 * the count fields, a seven-box invite code, a banner naming referrers and a list of successful
 * referrals. recommendBean is shared state: the share button does nothing until it holds data, and
 * showShare reads the invite code from it for every platform. After ShareSDK reports a completed
 * share, share() posts the same user id to the share endpoint.
 */
package com.dorrivik.bianminchaxun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.RecommendBean;
import com.dorrivik.bianminchaxun.bean.ShareBean;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class RecommendActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Holds this activity so the anonymous network and share callbacks can use it as the context
     * for toasts, the loading indicator and preferences.
     */
    private Activity mActivity = null;

    private LinearLayout ll_finish;

    private TextView tv_share;

    private TextView tv_number;

    private TextView tv_number1;

    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    private TextView tv_6;
    private TextView tv_7;

    private ShareBean shareBean;

    /**
     * Last parsed recommend reply; null until the first response arrives, which the share click
     * checks.
     */
    private RecommendBean recommendBean;

    private TextView tv_phone;

    private ListView mListView;

    private ListViewAdapter mListViewAdapter;

    /**
     * Backing list for the referral list; the adapter keeps a reference to this same list object,
     * so clearing it here also empties the adapter's data.
     */
    private ArrayList<RecommendBean.DataBean.SuccessUsersBean> mlist = new ArrayList<>();

    /**
     * Referrer entries from data.lists; used only to build the banner text in tv_phone.
     */
    private  ArrayList<RecommendBean.DataBean.ListsBean> list1=new ArrayList<>();


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_rebate);
        mActivity = this;
        initView();
        initEvent();
    }

    private void initView() {
        ll_finish = findViewById(R.id.ll_finish);
        mListView = findViewById(R.id.listView);
        tv_share = findViewById(R.id.tv_share);
        tv_phone = findViewById(R.id.tv_phone);
        tv_number = findViewById(R.id.tv_number);
        tv_number1 = findViewById(R.id.tv_number1);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        tv_5 = findViewById(R.id.tv_5);
        tv_6 = findViewById(R.id.tv_6);
        tv_7 = findViewById(R.id.tv_7);
    }

    private void initEvent() {
        ll_finish.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are refilled with addAll when the response arrives, so they are cleared
        // before every reload; without this each return to the screen would append duplicate
        // entries. The adapter is told at once, so a failed or empty reload leaves an empty list.
        mlist.clear();
        list1.clear();
        if (mListViewAdapter != null) mListViewAdapter.notifyDataSetChanged();
        getData();
    }

    public void onClick(View v) {
        switch (v.getId()) {


            // Returns result code 303 with an empty intent to the calling activity, then closes
            // this screen.
            case R.id.ll_finish:
                Intent intent1 = new Intent();
                setResult(303, intent1);
                finish();
                break;
            case R.id.tv_share:
                // The share carries the invite code, so it waits until the code has loaded.
                if (recommendBean == null || recommendBean.getData() == null) break;
                showShare();
                break;

            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    public void getData() {

        // Opens the loading indicator; each branch below closes it with cancle: the no-network
        // branch, onError and onResponse.
        show(mActivity, "加载中");
        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
            cancle(mActivity);
        } else {

            Map<String, String> params = new HashMap<>();
            // The user id comes from the USER_ID preference; it is sent as a form parameter.
            params.put("userId", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));

            OkHttpUtils.post().params(params).url(Contants.RECOMMEND).build()
                    .execute(new StringCallback() {
                        // Declared inside the callback, so each getData call starts the banner
                        // text empty even though list1 persists in the activity.
                        String phone="";

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                            cancle(mActivity);
                        }

                      @Override
                        public void onResponse(String response, int id) {
                           cancle(mActivity);
                            // The empty bean is replaced at once by the Gson result on the next
                            // line.
                            recommendBean = new RecommendBean();
                            recommendBean = new Gson().fromJson(response, RecommendBean.class);
                          Log.i("数据=",response);


                            // Only state 0 updates the views; any other state leaves the screen as
                            // the previous load left it, apart from the lists already cleared in
                            // onResume.
                            if (recommendBean.getState() == 0) {
                                list1.addAll(recommendBean.getData().getLists());
                                Log.i("数据111=",response);
                                Log.i("大小",String.valueOf(list1.size()));
                                if (list1.size() > 0) {
                                  // Each entry adds a fixed phrase around its phone, so two
                                  // referrers with phones A and B give "用户A成功推荐一名用户  用户B成功推荐一名用户
                                  // ".
                                  for (int i=0;i<list1.size();i++)
                                    {
                                      phone=phone+"用户"+list1.get(i).getPhone()+"成功推荐一名用户"+"  ";
                                      Log.i("repairsname=====",phone);
                                    }
                                }
                                tv_phone.setText(phone);
                                String  message=recommendBean.getMessage();
                                if (recommendBean.getData()!=null){
                                    tv_number.setText(recommendBean.getData().getUser().getAttr3());
                                    tv_number1.setText(recommendBean.getData().getSize2()+"");
                                    // Also stores size2 as text under the RECOMMEND preference.
                                    PreferencesUtils.setStringPreferences(mActivity, "RECOMMEND", recommendBean.getData().getSize2()+"");

                                    String card = recommendBean.getData().getUser().getAttr1();//邀请码
                                    Log.i("邀请码=====", card);
                                    // Each of the first seven characters goes into its own box:
                                    // code "AB3C5D7" puts "A" in tv_1 through "7" in tv_7. The
                                    // code needs at least seven characters, and any beyond the
                                    // seventh are not shown.
                                    tv_1.setText(card.substring(0, 1));
                                    tv_2.setText(card.substring(1, 2));
                                    tv_3.setText(card.substring(2, 3));
                                    tv_4.setText(card.substring(3, 4));
                                    tv_5.setText(card.substring(4, 5));
                                    tv_6.setText(card.substring(5, 6));
                                    tv_7.setText(card.substring(6, 7));
                                    // Runs only when data is present, after the header fields are
                                    // filled.
                                    setData();
                                }

                            }
                        }
                    });
        }
    }

    /**
     * Appends this load's successUsers to mlist, which onResume cleared, so the list holds only
     * the latest entries. The adapter is created on the first non-empty load; later loads reassign
     * the same list and notify. While no load has been non-empty the ListView has no adapter at
     * all.
     */
    public void setData() {
        mlist.addAll(recommendBean.getData().getSuccessUsers());
        if (mlist.size() > 0) {
            Log.i("hahahhaha",String.valueOf(mlist.size()));
            if (mListViewAdapter == null) {
                mListViewAdapter = new ListViewAdapter(mActivity, mlist);
                mListView.setAdapter(mListViewAdapter);
            } else {
                mListViewAdapter.list = mlist;
                mListViewAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Builds a one-key share panel with SSO disabled. The customize callback fills each of five
     * named platforms with the title, the invite code as text, the host's logo image and the host
     * URL. Wechat and moments are sent as a web page; QQ and QZone use titleUrl instead of url.
     * Platforms other than these five get no customised fields.
     */
    public void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 新浪微博
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setTitle("邀请码");
                    paramsToShare.setText(recommendBean.getData().getUser().getAttr1());
                    paramsToShare.setImageUrl(Contants.HOST + "upload/logo.png");
                    paramsToShare.setUrl(Contants.HOST);
                }
                // 微信好友
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setTitle("邀请码");
                    paramsToShare.setText(recommendBean.getData().getUser().getAttr1());
                    paramsToShare.setImageUrl(Contants.HOST + "upload/logo.png");
                    paramsToShare.setUrl(Contants.HOST);
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    Log.d("ShareSDK", paramsToShare.toMap().toString());
                }
                // 微信朋友圈
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setTitle("邀请码");
                    paramsToShare.setText(recommendBean.getData().getUser().getAttr1());
                    paramsToShare.setImageUrl(Contants.HOST + "upload/logo.png");
                    paramsToShare.setUrl(Contants.HOST);
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }
                // QQ好友
                if ("QQ".equals(platform.getName())) {
                    paramsToShare.setTitle("邀请码");
                    paramsToShare.setTitleUrl(Contants.HOST);
                    paramsToShare.setText(recommendBean.getData().getUser().getAttr1());
                    paramsToShare.setImageUrl(Contants.HOST + "upload/logo.png");
                }
                // QQ空间
                if ("QZone".equals(platform.getName())) {
                    paramsToShare.setTitle("邀请码");
                    paramsToShare.setTitleUrl(Contants.HOST);
                    paramsToShare.setText(recommendBean.getData().getUser().getAttr1());
                    paramsToShare.setImageUrl(Contants.HOST + "upload/logo.png");

                }

            }
        });
        // Only a completed share calls share() and shows a toast; error and cancel just log.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> hashMap) {
                Log.d("ShareLogin", "onComplete ----> " + " 分享成功");
                String name = platform.getName();

                share();

                Toast.makeText(mActivity,"HHHHHHHHHH",Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareLogin",
                        "onError ----> "
                                + " 失败" + throwable.getStackTrace());
                Log.d("ShareLogin",
                        "onError ----> "
                                + " 失败" + throwable.getMessage());
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareLogin", "onCancel ----> " + " 分享取消");

            }
        });
        oks.show(this);
    }


    /**
     * Reports a finished share by posting the user id to the share endpoint. Without network it
     * shows a toast and sends nothing.
     */
    private void share() {

        if (!Tool.getNetworkState(mActivity)) {
            Toast.makeText(mActivity, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("userId", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));

            OkHttpUtils.post().params(params).url(Contants.SHARE).build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(mActivity, "加载信息失败", Toast.LENGTH_SHORT).show();
                            cancle(mActivity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            cancle(mActivity);
                            Log.i("余额的response=", response);
                            shareBean = new ShareBean();
                            // The parsed reply is kept in the shareBean field.
                            shareBean = new Gson().fromJson(response, ShareBean.class);
                            if (shareBean.getState() == 0) {
                            }
                        }
                    });
        }
    }


    /**
     * Renders each successful referral as one row whose text is a fixed prefix followed by the
     * user's phone.
     */
    class ListViewAdapter extends BaseAdapter {

        public ArrayList<RecommendBean.DataBean.SuccessUsersBean> list;
        private LayoutInflater mInflater;
        private int count;

        public ListViewAdapter(Context mContext, ArrayList<RecommendBean.DataBean.SuccessUsersBean> list) {
            mInflater = LayoutInflater.from(mContext);
            this.list = list;
        }

        /**
         * Caches one inflated row per position. getView reuses the row stored for that position
         * instead of convertView, so rows are never shared between positions. The map grows to the
         * largest position ever shown.
         */
        HashMap<Integer,View> hashMap = new HashMap<Integer, View>();

        public HashMap<Integer, View> getHashMap() {
            return hashMap;
        }

        public void setHashMap(HashMap<Integer, View> hashMap) {
            this.hashMap = hashMap;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View v = hashMap.get(position);
            if (v == null) {
                holder = new ViewHolder();
                v = mInflater.inflate(R.layout.item_recommend, null);
                holder.tv_record = v.findViewById(R.id.tv_record);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            RecommendBean.DataBean.SuccessUsersBean successUsersBean = list.get(position);
            // When the phone is null the row keeps whatever text it already had, either from an
            // earlier bind of that cached row or the layout default.
            if (successUsersBean.getPhone() != null) {
                holder.tv_record.setText("成功推荐用户"+successUsersBean.getPhone());
            }

            if (!hashMap.containsKey(position)) {
                hashMap.put(position, v);
            }
            return v;
        }

        class ViewHolder {
            private TextView tv_record;
        }
    }
}
