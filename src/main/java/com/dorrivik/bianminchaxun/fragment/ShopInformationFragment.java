/*
 * Loads and shows one shop's details, and offers a bottom sheet for navigating to a destination.
 * After the view is inflated, initData posts the stored shop id and user id to the shop info
 * endpoint; a state of "0" fills five text views from the parsed body, and any other state shows
 * the server's message as a toast. The network callback arrives off the main thread and reaches
 * the views through the activity captured in onAttach. showMapDialog lists the recognised
 * navigation apps that AmapUtil reports and launches the chosen one with the given coordinates.
 */
package com.dorrivik.bianminchaxun.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.ShopDetailsBean;
import com.dorrivik.bianminchaxun.utils.AmapUtil;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInformationFragment extends BaseFragment {
    /**
     * Returned by getFragmentName.
     */
    private String TAG = "ShopInformationFragment";
    private Activity mActivity;
    private TextView tv_shop_address, tv_shop_category, tv_shop_introduce, tv_shop_workdate, tv_shopname;
    /**
     * Null until a response with state "0" is parsed on the UI thread; each such response replaces
     * it.
     */
    private ShopDetailsBean shopDetailsBean;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept here so preference lookups for the user id have a context, and so a late response
        // can still reach the main thread after the fragment is detached.
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopinformation, container, false);
        // Views are bound before the request starts, so the fields are set before any response can
        // write to them.
        initView(view);
        initData();
        return view;
    }

    @Override
    public String getFragmentName() {

        return TAG;
    }

    private void initView(View view) {
        tv_shop_address = view.findViewById(R.id.tv_shop_address);
        tv_shop_category = view.findViewById(R.id.tv_shop_category);
        tv_shop_introduce = view.findViewById(R.id.tv_shop_introduce);
        tv_shop_workdate = view.findViewById(R.id.tv_shop_workdate);
        tv_shopname = view.findViewById(R.id.tv_shopname);
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        // The shop id and user id are read from preferences on each request.
        params.put("shopid", PreferencesUtils.getStringPreferences(getContext(), "SHOP_ID"));
        params.put("userid", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
        String shopurl = Contants.HOST + "shop/shopinfo.bm";
        OkHttpUtilss.postKeyValuePairAsync(shopurl, params, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // On failure the views keep whatever text the layout gives them.
                Tool.logE("商家信息请求失败");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read in full here on the background thread; it can be consumed only
                // once, so the same text is used for both JSON parsing and Gson.
                final String responseText = response.body().string();
                Tool.logE("商家信息" + responseText);
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    // getString throws JSONException when a key is absent, and a body that is not
                    // JSON throws in the constructor; both end in the catch below, so the user
                    // sees nothing.
                    final String state = jsonObject.getString("state");
                    final String message = jsonObject.getString("message");
                    // The OkHttp callback runs off the main thread, so the views are touched only
                    // inside runOnUiThread, and not once the fragment has left its activity.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) return;
                            // A state of "0" means success; every other value, including an empty
                            // one, shows the message.
                            if ("0".equals(state)) {
                                // The whole body is parsed again into the bean, so the text views
                                // follow its nested data and shopMessage objects.
                                shopDetailsBean = new Gson().fromJson(responseText, ShopDetailsBean.class);
                                tv_shopname.setText(shopDetailsBean.getData().getShopMessage().getShopname());
                                tv_shop_address.setText(shopDetailsBean.getData().getShopMessage().getDetailaddress());
                                tv_shop_category.setText(shopDetailsBean.getData().getShopMessage().getShopcategory());
                                tv_shop_workdate.setText(shopDetailsBean.getData().getShopMessage().getWorkDate());
                                tv_shop_introduce.setText(shopDetailsBean.getData().getShopMessage().getBusinessIntro());
                            } else {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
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
     * Each app receives different values: Baidu gets origin and destination coordinates, Gaode
     * only the destination, and Tencent the destination plus endName.
     */
    public void showMapDialog(String startName, final String endName, final double originlat, final double originlon, final double deslat, final double deslon) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent because the dialog takes the view as its content.
        View view = inflater.inflate(R.layout.bottom_dialog_layout, null);
        LinearLayout baiduLayout = (LinearLayout) view.findViewById(R.id.baiduLayout);
        LinearLayout gaodeLayout = (LinearLayout) view.findViewById(R.id.gaodeLayout);
        LinearLayout tencentLayout = (LinearLayout) view.findViewById(R.id.tencentLayout);
        TextView dismiss = (TextView) view.findViewById(R.id.dismiss);
        final Dialog dialog = new Dialog(getContext());
        // The title feature has to be requested before setContentView, or the window rejects the
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Widening the window to MATCH_PARENT makes the sheet span the screen at the bottom.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        final List<String> packageArr = AmapUtil.isAvilibleList(getContext());
        // With no recognised app installed only a toast appears and the dialog is never shown.
        if (packageArr.size() == 0) {
            Toast.makeText(getContext(), "请安装导航地图软件", Toast.LENGTH_LONG).show();
        } else {
            // Names are matched exactly; a package other than these three changes no row.
            for (String packagename : packageArr) {
                if (packagename.equals("com.baidu.BaiduMap")) {
                    baiduLayout.setVisibility(View.VISIBLE);
                } else if (packagename.equals("com.autonavi.minimap")) {
                    gaodeLayout.setVisibility(View.VISIBLE);
                } else if (packagename.equals("com.tencent.map")) {
                    tencentLayout.setVisibility(View.VISIBLE);
                }
            }
            final StringBuilder sb = new StringBuilder();
            baiduLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AmapUtil.goToBaiduNaviActivity(getContext(), originlat, originlon, deslat, deslon, "driving");
                    dialog.dismiss();
                }
            });
            gaodeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The coordinates are passed as decimal strings; the origin values are not
                    // sent to this app.
                    AmapUtil.goToGaodeNaviActivity(getContext(), "yxbl", "", String.valueOf(deslat), String.valueOf(deslon), "0", "0");
                    dialog.dismiss();
                }
            });
            tencentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The destination becomes one "lat,lon" string, for example 30.5 and 114.3
                    // give "30.5,114.3".
                    String toc = String.valueOf(deslat) + "," + String.valueOf(deslon);
                    AmapUtil.invokeNavi(getContext(), "drive", null, null, null, endName, toc, null, "textApp");
                    dialog.dismiss();
                }
            });
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The dialog is shown only in this branch, after all listeners are set.
            dialog.show();
        }


    }
}
