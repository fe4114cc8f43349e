/*
 * Shows one shop's page. On creation it reads the shop id from the launching Intent and posts it,
 * with the stored user id, to the shop info endpoint. On state "0" the response fills the header
 * views and is kept as a ShopDetailsBean, which sharing and navigation read later. Two tab
 * fragments share one container and are swapped by hiding and showing them through
 * translateFragment, with currentPosition tracking the visible one. Clicks lead to calling the
 * shop behind the call permission, a private chat, a map-app picker, the share panel, and follow
 * toggling that posts to the server and broadcasts a MessageEvent.
 */
package com.dorrivik.bianminchaxun.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.MessageEvent;
import com.dorrivik.bianminchaxun.bean.ShopDetailsBean;
import com.dorrivik.bianminchaxun.fragment.HomePageFragment;
import com.dorrivik.bianminchaxun.fragment.ProductsFragment;
import com.dorrivik.bianminchaxun.fragment.ShopInformationFragment;
import com.dorrivik.bianminchaxun.utils.AmapUtil;
import com.dorrivik.bianminchaxun.utils.AppManager;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺页面
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Self-reference used as the Context for preferences, toasts, dialogs and intents, including
     * inside anonymous callbacks, where a plain this would mean the callback object.
     */
    private Activity mActivity = this;
    private ImageView iv_back;
    private ImageView iv_fenxiang;
    private TextView tv_contact_shop;
    private TextView tv_customer_service;
    private TextView tv_daohang;
    private ImageView iv_shop_logo;
    private RadioButton rabtn_products;
    private RadioButton rabtn_shop_information;
    private TextView tv_guanzhu;
    /**
     * Tab fragments indexed by tab position: 0 is the products tab and 1 the shop-information tab.
     * These indexes match tag and the values passed to translateFragment.
     */
    private List<Fragment> fragments;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Index of the tab now shown. It starts at 0, matching the products fragment that is added
     * first, and it is not saved across recreation.
     */
    private int currentPosition;
    /**
     * Fragment tags by tab index. findFragmentByTag relies on them to find fragments restored
     * after recreation, so they must equal the tags used when adding.
     */
    private String[] tag = new String[]{"产品详情", "店铺详情"};
    /**
     * Read from the SHOP_ID extra in initData. It is sent in the info, follow and unfollow posts
     * and is placed in the share link.
     */
    private String shop_id;
    private String useridentity;
    /**
     * User's own position, parsed from the stored LATITUDE and LONGITUDE strings each time the
     * navigation view is tapped.
     */
    private double latitude;
    private double longitude;
    /**
     * Shop position, parsed from attr3 (used as latitude) and attr2 (used as longitude) of the
     * shop message, and passed to showMapDialog as the destination.
     */
    private double lawd;
    private double lojd;
    private ProductsFragment productsFragment;
    private ShopInformationFragment shopInformationFragment;
    private String shopName;
    private TextView tv_shopname;
    /**
     * Shop owner's user id from the info response. It is the chat target and is compared with the
     * current user's id before a chat starts.
     */
    private String shopUserId;
    private TextView tv_fans_count;
    private TextView tv_browse_count;
    /**
     * Relative image path taken from attr4. It is joined to Contants.HOST to load the logo, but
     * passed without the host in the picture extra to the big-image screen.
     */
    private String shopLogo;
    /**
     * Null until the info request succeeds with state "0". The share and navigation clicks check
     * it first because both dereference its data.
     */
    private ShopDetailsBean shopDetailsBean;
    /**
     * Underline markers under the two tab buttons; onClick makes exactly one of them visible to
     * match the selected tab.
     */
    private View line_left;
    private View line_right;
    /**
     * Username from the info response, passed as the conversation title when a chat with the shop
     * owner opens.
     */
    private String shopUserName;


    /**
     * Views are bound and listeners set before initData, because initData's callback writes into
     * those views. On a fresh start only the products fragment is added. On recreation the
     * fragment manager already holds the fragments, so they are looked up by tag, and the products
     * fragment is shown while all others are hidden. This agrees with currentPosition starting
     * again at 0.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopdetail);
        initViews();
        initListener();
        useridentity = PreferencesUtils.getStringPreferences(mActivity, "USER_IDENTITY");
        initData();
        AppManager.addActivity(mActivity);
        if (savedInstanceState == null) {
            fragmentManager = getSupportFragmentManager();
            initDefaultFragment();
        } else {
            fragments = new ArrayList<>(); // the restored tabs, by their tags, in tab order
            fragments.add(fragmentManager.findFragmentByTag(tag[0]));
            // The info tab is only added on first selection, so it may be absent after recreation.
            // A new instance then takes its place, and translateFragment adds it under tag[1] when
            // the tab is chosen.
            fragments.add(fragmentManager.findFragmentByTag(tag[1]) != null ? fragmentManager.findFragmentByTag(tag[1]) : new ShopInformationFragment());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Walks every fragment the manager holds, so any fragment that is not a
            // ProductsFragment ends up hidden, not just the info tab.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ProductsFragment) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.hide(fragment);
                }
            }
            fragmentTransaction.commit();
        }
    }

    /**
     * Switches tabs by hiding the current fragment and then either adding the target under its tag
     * on a first visit or showing it if hidden. Each fragment therefore keeps its views and state
     * between switches. Example: going from 0 to 1 for the first time hides products and adds
     * fragments.get(1) as tag[1]. Going back from 1 to 0 hides the info tab, finds products by
     * tag[0] and shows it. Choosing the current tab does nothing. i must be 0 or 1.
     */
    public void translateFragment(int i) {
        Tool.logE("切换Fragment" + i);
        if (currentPosition != i) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag[i]);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(fragments.get(currentPosition));
            // A null lookup means this tab has never been added to the container.
            if (fragment == null) {
                transaction.add(R.id.container, fragments.get(i), tag[i]);
            } else {
                if (fragment.isHidden()) {
                    transaction.show(fragment);
                }
            }
            // Set before commit, so the next switch hides the fragment at this index.
            currentPosition = i;
            transaction.commit();
        }
    }

    /**
     * Creates both tab fragments but adds only the products one, under tag[0]. The info fragment
     * waits in the list until translateFragment(1) adds it.
     */
    private void initDefaultFragment() {
        fragments = new ArrayList<>();
        fragments.add(new ProductsFragment());
        fragments.add(new ShopInformationFragment());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, fragments.get(0), tag[0]);
        transaction.commit();
    }


    /**
     * ACTION_CALL starts the call at once, without the dialer screen. That is why askPermission
     * guards it with the CALL_PHONE permission. The number is turned into a tel: URI.
     */
    private void callDirectly(String number) {//拨打电话
        Intent localIntent = new Intent();
        localIntent.setAction(Intent.ACTION_CALL);
        localIntent.setData(Uri.parse("tel:" + number));
        mActivity.startActivity(localIntent);
    }

    /**
     * From API 23 (M), CALL_PHONE is a runtime permission. If it is granted the call starts at
     * once; otherwise it is requested, and onRequestPermissionsResult makes the call after a
     * grant. Below 23 the permission comes with the install, so the call is direct. In every path
     * the number is the text of the contact view, which initData fills with the shop's phone.
     */
    private void askPermission() {//询问权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int hasPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                // 没有权限。
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                callDirectly(tv_contact_shop.getText().toString());

            }
        } else {
            callDirectly(tv_contact_shop.getText().toString());
        }
    }

    /**
     * Links the request made in askPermission to its result in onRequestPermissionsResult; any
     * value works as long as both sides use the same one.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    /**
     * Only the first result is checked because exactly one permission is requested. An empty
     * grantResults, which happens when the request is interrupted, or a denial leads to no call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ASK_CALL_PHONE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callDirectly(tv_contact_shop.getText().toString());
        }
    }

    private void initViews() {
        tv_daohang = (TextView) findViewById(R.id.tv_daohang);
        tv_contact_shop = (TextView) findViewById(R.id.tv_contact_shop);
        tv_customer_service = (TextView) findViewById(R.id.tv_customer_service);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_fans_count = (TextView) findViewById(R.id.tv_fans_count);
        tv_browse_count = (TextView) findViewById(R.id.tv_browse_count);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_fenxiang = (ImageView) findViewById(R.id.iv_fenxiang);
        iv_shop_logo = (ImageView) findViewById(R.id.iv_shop_logo);
        tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
        rabtn_products = (RadioButton) findViewById(R.id.rabtn_products);
        rabtn_shop_information = (RadioButton) findViewById(R.id.rabtn_shopinformation);
        line_left = findViewById(R.id.left_line);
        line_right = findViewById(R.id.right_line);
    }

    private void initListener() {
        tv_daohang.setOnClickListener(this);
        tv_contact_shop.setOnClickListener(this);
        tv_customer_service.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_fenxiang.setOnClickListener(this);
        iv_shop_logo.setOnClickListener(this);
        rabtn_products.setOnClickListener(this);
        rabtn_shop_information.setOnClickListener(this);
        tv_guanzhu.setOnClickListener(this);
    }

    /**
     * Single click listener for every view registered in initListener, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_fenxiang:
                if (shopDetailsBean == null) break; // not loaded
                showShare();
                break;
            case R.id.iv_shop_logo:
                Tool.logE(shopLogo);
                // Opens the full-size image screen. shopLogo is null until the info request has
                // succeeded.
                Intent bigIntent = new Intent(mActivity, BigImageActivity.class);
                bigIntent.putExtra("picture", shopLogo);
                startActivity(bigIntent);
                break;
            case R.id.rabtn_products:
                // Moves the underline to the products tab. Repeated taps on the same tab reach
                // translateFragment, which ignores them.
                line_left.setVisibility(View.VISIBLE);
                line_right.setVisibility(View.INVISIBLE);
                translateFragment(0);
                break;
            case R.id.rabtn_shopinformation:
                line_left.setVisibility(View.INVISIBLE);
                line_right.setVisibility(View.VISIBLE);
                translateFragment(1);
                break;
            case R.id.tv_contact_shop://联系店家
                askPermission();

                break;
            case R.id.tv_customer_service://客服
                String userId = PreferencesUtils.getStringPreferences(mActivity, "USER_ID");
                if (!userId.equals(shopUserId)) {//用户不能与自己聊天并提示
                    // Opens a private conversation with the shop owner's user id, using
                    // shopUserName as the displayed name.
                    RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, shopUserId, shopUserName);
                } else {
                    toastShort(mActivity,"您不能与自己聊天！");
                }
                break;
            case R.id.tv_daohang://导航
                if (shopDetailsBean == null) break; // not loaded
                // The user's coordinates come from preferences as strings. Both must be non-empty,
                // or only a location-failure toast is shown.
                String wei = PreferencesUtils.getStringPreferences(mActivity, "LATITUDE");
                String jing = PreferencesUtils.getStringPreferences(mActivity, "LONGITUDE");
                if (!TextUtils.isEmpty(jing) && jing != null && !TextUtils.isEmpty(wei) && wei != null) {//获取定位的经纬度 我的位置的经纬度不为空
                    // The stored strings must be decimal text such as 39.9; parseDouble throws
                    // NumberFormatException for anything else.
                    latitude = Double.parseDouble(wei);
                    longitude = Double.parseDouble(jing);


                    String address = PreferencesUtils.getStringPreferences(mActivity, "ADDRESS");
                    // The shop's detailed address becomes the end name, which only the third map
                    // option uses as its destination label.
                    String destion = shopDetailsBean.getData().getShopMessage().getDetailaddress();
                    // attr3 is read as the shop's latitude and attr2 as its longitude, matching
                    // the deslat and deslon order of showMapDialog's parameters.
                    lawd = Double.parseDouble(shopDetailsBean.getData().getShopMessage().getAttr3());
                    lojd = Double.parseDouble(shopDetailsBean.getData().getShopMessage().getAttr2());

                    showMapDialog(address, destion, latitude, longitude, lawd, lojd);
                } else {
                    Toast.makeText(mActivity, "定位失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_guanzhu://关注
                // Follow state is read back from the button's own label, set by initData and by
                // the follow callbacks. The label decides whether a follow or an unfollow request
                // is posted.
                if (tv_guanzhu.getText().toString().equals("关注")) {
                    postFollow();
                } else {
                    postCancle();
                }
                break;
        }
    }

    /**
     * Builds a full-width dialog at the bottom of the screen. Rows are made visible only for
     * installed map apps whose package name matches one of three known names, and each row
     * launches navigation and then closes the dialog. If no map app is installed, a toast asks the
     * user to install one and the dialog is never shown.
     */
    public void showMapDialog(String startName, final String endName, final double originlat, final double originlon, final double deslat, final double deslon) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View BottomSheetView = inflater.inflate(R.layout.bottom_dialog_layout, null);
        LinearLayout baiduLayout = (LinearLayout) BottomSheetView.findViewById(R.id.baiduLayout);
        LinearLayout gaodeLayout = (LinearLayout) BottomSheetView.findViewById(R.id.gaodeLayout);
        LinearLayout tencentLayout = (LinearLayout) BottomSheetView.findViewById(R.id.tencentLayout);
        TextView dismiss = (TextView) BottomSheetView.findViewById(R.id.dismiss);


        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(BottomSheetView);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity with MATCH_PARENT width makes the plain Dialog span the bottom edge of
        // the screen like a sheet.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);


        // Package names of installed map apps as AmapUtil reports them; names other than the three
        // matched below are ignored.
        List<String> installedMapList = AmapUtil.isAvilibleList(mActivity);
        if (installedMapList.size() == 0) {
            Toast.makeText(mActivity, "请安装导航地图软件", Toast.LENGTH_LONG).show();
        }else {
            for (String mapName :
                    installedMapList) {
                if (mapName.equals("com.baidu.BaiduMap")) {
                    baiduLayout.setVisibility(View.VISIBLE);
                } else if (mapName.equals("com.autonavi.minimap")) {
                    gaodeLayout.setVisibility(View.VISIBLE);
                }else if (mapName.equals("com.tencent.map")) {
                    tencentLayout.setVisibility(View.VISIBLE);
                }
            }
            StringBuilder stringBuilder = new StringBuilder();

            baiduLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//百度地图的导航
                    // This row passes both origin and destination coordinates together with a
                    // driving mode.
                    AmapUtil.goToBaiduNaviActivity(mActivity, originlat, originlon, deslat, deslon,"driving");
                    dialog.dismiss();
                }
            });
            gaodeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//高德地图的导航
                    // This row passes only the destination, as strings; the user's origin
                    // coordinates are not used here.
                    AmapUtil.goToGaodeNaviActivity(mActivity, "zhaozhao", "",String.valueOf(deslat), String.valueOf(deslon), "0", "0");
                    dialog.dismiss();
                }
            });
            tencentLayout.setOnClickListener(new View.OnClickListener() {//腾讯地图的导航
                @Override
                public void onClick(View v) {
                    // Destination is written as "lat,lon". For example, deslat 30.5 and deslon
                    // 114.3 give "30.5,114.3", labelled with endName.
                    String toc = String.valueOf(deslat)+","+String.valueOf(deslon);
                        AmapUtil.invokeNavi(mActivity, "drive", null, null, null, endName, toc, null, "textApp");
                    dialog.dismiss();
                }
            });

            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Reached only when at least one map app is installed.
            dialog.show();
        }


    }

    /**
     * Configures the one-key share panel. Its callback fills the share parameters only after the
     * user picks a platform, building them from shopDetailsBean, which onClick checks is loaded.
     * Every matched platform gets the same title, the shop name as text, the logo at HOST plus
     * attr4, and a shareShop.bm link with the shop id. The first three names set the link through
     * setUrl, and two of them also set a webpage share type. The last two set it through
     * setTitleUrl. Unmatched platform names leave the parameters unchanged.
     */
    public void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setTitle("您的好友向您推荐一家好店：");

                    paramsToShare.setText(shopDetailsBean.getData().getShopMessage().getShopname());
                    paramsToShare.setImageUrl(Contants.HOST + shopDetailsBean.getData().getShopMessage().getAttr4());

                    paramsToShare.setUrl(Contants.HOST + "shop/shareShop.bm?shopId=" + shop_id);
                }
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setTitle("您的好友向您推荐一家好店：");

                    paramsToShare.setText(shopDetailsBean.getData().getShopMessage().getShopname());
                    paramsToShare.setImageUrl(Contants.HOST + shopDetailsBean.getData().getShopMessage().getAttr4());

                    paramsToShare.setUrl(Contants.HOST + "shop/shareShop.bm?shopId=" + shop_id);
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);   //分享网页

                    Log.d("ShareSDK", paramsToShare.toMap().toString());
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setTitle("您的好友向您推荐一家好店：");

                    paramsToShare.setText(shopDetailsBean.getData().getShopMessage().getShopname());
                    paramsToShare.setImageUrl(Contants.HOST + shopDetailsBean.getData().getShopMessage().getAttr4());

                    paramsToShare.setUrl(Contants.HOST + "shop/shareShop.bm?shopId=" + shop_id);
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }
                if ("QQ".equals(platform.getName())) {
                    paramsToShare.setTitle("您的好友向您推荐一家好店：");

                    paramsToShare.setTitleUrl(Contants.HOST + "shop/shareShop.bm?shopId=" + shop_id);
                    paramsToShare.setText(shopDetailsBean.getData().getShopMessage().getShopname());
                    paramsToShare.setImageUrl(Contants.HOST + shopDetailsBean.getData().getShopMessage().getAttr4());
                }
                if ("QZone".equals(platform.getName())) {
                    paramsToShare.setTitle("您的好友向您推荐一家好店：");

                    paramsToShare.setTitleUrl(Contants.HOST + "shop/shareShop.bm?shopId=" + shop_id);
                    paramsToShare.setText(shopDetailsBean.getData().getShopMessage().getShopname());
                    paramsToShare.setImageUrl(Contants.HOST + shopDetailsBean.getData().getShopMessage().getAttr4());
                }

            }
        });
        // Reports the share outcome to the user: success, failure (the error is also logged) or
        // cancellation, each with its own toast.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareLogin", "onComplete ---->  分享成功");
                toastShort(mActivity,"分享成功");
                platform.getName();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareLogin", "onError ---->  失败" + throwable.getStackTrace());
                Log.d("ShareLogin", "onError ---->  失败" + throwable.getMessage());
                toastShort(mActivity,"分享失败");
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareLogin", "onCancel ---->  分享取消");
                toastShort(mActivity,"分享取消");
            }
        });

        // Opens the panel; nothing is shared until the user chooses a platform in it.
        oks.show(this);
    }

    /**
     * Posts the shop id and the stored user id to the follow endpoint. On state "0" the response's
     * data.num becomes the fans count, the label changes to followed, and a "follow" MessageEvent
     * goes out on EventBus for any subscribers. Otherwise the server's message is toasted. A body
     * that is not JSON, or that lacks state or message, throws JSONException, which is caught and
     * only printed, so the user sees nothing.
     */
    private void postFollow() {//关注店铺
        Map<String,String> map = new HashMap();
        map.put("shopid", shop_id);
        map.put("userid", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
        OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "appuser/followshop.bm", map, new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toastShort(ShopDetailActivity.this, "网络连接失败！请检查网络连接");
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read on the callback thread, and the views are changed only inside
                // runOnUiThread.
                final String s = response.body().string();
                Tool.logE("店铺详情点击关注" + s);
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    final String state = jsonObject.getString("state");
                    final String message = jsonObject.getString("message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("0".equals(state)) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                String num = data.optString("num");
                                // The count is shown exactly as the server sends it; for example,
                                // num "12" gives the fans label followed by 12.
                                tv_fans_count.setText("粉丝:" + num);
                                tv_guanzhu.setText("已关注");
                                EventBus.getDefault().post(new MessageEvent("follow"));
                                toastShort(ShopDetailActivity.this, message);
                            } else {
                                toastShort(ShopDetailActivity.this, message);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Mirror of postFollow against the delfollow endpoint. On state "0" it updates the fans count,
     * resets the label to follow and posts a "cancel" MessageEvent. Any other state only toasts
     * the server's message.
     */
    private void postCancle() {//取消关注
        Map<String,String> map = new HashMap();
        map.put("shopid", shop_id);
        map.put("userid", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
        OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "appuser/delfollow.bm", map, new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toastShort(ShopDetailActivity.this, "网络连接失败！请检查网络连接");
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String s = response.body().string();
                Tool.logE("店铺详情点击关注" + s);
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    final String state = jsonObject.getString("state");
                    final String message = jsonObject.getString("message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("0".equals(state)) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                String num = data.optString("num");
                                tv_fans_count.setText("粉丝:" + num);
                                tv_guanzhu.setText("关注");
                                EventBus.getDefault().post(new MessageEvent("cancel"));
                                toastShort(mActivity, message);
                            } else {
                                toastShort(mActivity, message);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Reads the SHOP_ID extra, stores it in preferences under the same key, shows a loading
     * indicator with show and posts the shop id and user id to the shopinfo endpoint. The failure
     * handler, the success runnable and the JSON catch each call cancle to close the indicator.
     */
    private void initData() {
        shop_id = getIntent().getStringExtra("SHOP_ID");
        Tool.logE(shop_id);
        show(mActivity,"");
        Map<String,String> map = new HashMap();
        map.put("shopid", shop_id);
        PreferencesUtils.setStringPreferences(mActivity,"SHOP_ID",shop_id);
        map.put("userid", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
        OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "shop/shopinfo.bm", map, new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancle(mActivity);
                        toastShort(mActivity, "网络连接失败！请检查网络连接");
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String s = response.body().string();
                Tool.logE("店铺详情页:" + s);
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    final String state = jsonObject.getString("state");
                    final String message = jsonObject.getString("message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancle(mActivity);
                            if ("0".equals(state)) {
                                // The whole body is parsed again with Gson into the bean. The
                                // JSONObject above was used only to read state and message.
                                shopDetailsBean = new Gson().fromJson(s, ShopDetailsBean.class);

                                tv_fans_count.setText("粉丝:" + shopDetailsBean.getData().getShopMessage().getFollowNum());
                                 shopName = shopDetailsBean.getData().getShopMessage().getShopname();
                                tv_shopname.setText(shopName);
                                tv_contact_shop.setText(shopDetailsBean.getData().getShopMessage().getPhone());
                                shopUserId = shopDetailsBean.getData().getShopMessage().getUserId();
                                shopUserName = shopDetailsBean.getData().getUsername();
                                // attr5 of the shop message is shown as the view count.
                                tv_browse_count.setText("浏览量:" + shopDetailsBean.getData().getShopMessage().getAttr5());
                                Tool.logE(shopUserId);
                                // Disk caching is turned off, so the logo is fetched from the
                                // server again rather than read from disk. On a failed load the
                                // error image is shown, cropped to fill the view.
                                RequestOptions options = new RequestOptions()
                                        .centerCrop()
                                        .error(R.mipmap.error_image)
                                        .priority(Priority.HIGH)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                                shopLogo = shopDetailsBean.getData().getShopMessage().getAttr4();
                                Glide.with(ShopDetailActivity.this)
                                        .load(Contants.HOST + shopLogo)
                                        .apply(options)
                                        .into(iv_shop_logo);

                                // followState "0" means not followed; any other value shows the
                                // followed label.
                                if (shopDetailsBean.getData().getFollowState().equals("0")) {//未关注
                                    Tool.logE("未关注");
                                    tv_guanzhu.setText("关注");
                                } else //已关注
                                {
                                    Tool.logE("已关注");
                                    tv_guanzhu.setText("已关注");
                                }
                            } else if (s.contains("<html>")) {
                                cancle(mActivity);
                                toastShort(mActivity, "加载失败");
                            } else {
                                toastShort(ShopDetailActivity.this, message);
                            }
                        }
                    });

                } catch (JSONException e) {
                    // Bodies that are not JSON, or that lack state or message, end up here, so the
                    // indicator is closed and a load-failure toast appears.
                    e.printStackTrace();
                    cancle(mActivity);
                    toastShort(mActivity, "加载失败");
                }

            }
        });
    }

}
