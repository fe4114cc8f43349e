/*
 * Fetches the current user's followed shops from the server, using the longitude and latitude
 * stored in preferences, and shows them in a two-column grid where each item opens the shop's
 * detail screen or unfollows it. Three paths post the same request: the first load in
 * onCreateView, the pull-to-refresh listener, and any MessageEvent received over EventBus. Each
 * successful reply replaces listBean and builds a fresh adapter that reads that list, while a
 * successful unfollow removes one entry from it in place. UI work from the network callbacks, such
 * as toasts, cancle, finishRefresh and initAdapter, is posted back through
 * mActivity.runOnUiThread.
 */
package com.dorrivik.bianminchaxun.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.activity.ShopDetailActivity;
import com.dorrivik.bianminchaxun.bean.MessageEvent;
import com.dorrivik.bianminchaxun.bean.MyAttentionBean;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAttentionFragment extends BaseFragment {
    /**
     * Returned from getFragmentName; the network logging below uses its own tags instead.
     */
    private String TAG = "MyAttentionFragment";

    /**
     * Host activity captured in onAttach; it is the Context for preferences, toasts, Glide and
     * intents, and the target of runOnUiThread so callback code can post its UI work to the main
     * thread.
     */
    private Activity mActivity;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshview;
    /**
     * Recreated by initAdapter on every successful load; rows, and with them the unfollow handler
     * that calls notifyDataSetChanged on it, only exist once it is attached.
     */
    private MyAttentionAdapter adapter;
    /**
     * Backing list read by the adapter on every call rather than copied, so reassigning it on load
     * or removing from it on unfollow shows in the grid once the adapter is replaced or notified;
     * it starts empty, so getItemCount returns 0 before any reply.
     */
    private List<MyAttentionBean.DataBean.ListBean> listBean = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_attention, container, false);
        // initView must run first: initRefreshView needs refreshview, and a successful reply needs
        // recyclerView when initAdapter attaches the adapter.
        initView(view);
        initRefreshView();
        //初次进入界面
        receivedData();
        //注册EventBus
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView, so each recreated view registers once and
        // no event reaches a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void getFollow(MessageEvent messageEvent){
        // Every MessageEvent reloads the list: both branches call receivedData, so a "follow"
        // message and any other message are handled the same way.
        if (messageEvent.getMessage().equals("follow")){
            receivedData();
        }else{
            receivedData();
        }

    }
    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshview = view.findViewById(R.id.refreshview);
    }

    private void initAdapter() {
        // A new adapter replaces the old one on each successful load; because it reads listBean
        // directly, attaching it is what makes the freshly assigned list appear.
        adapter = new MyAttentionAdapter();

        // Two columns, so five shops fill three rows with one item in the last.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshView() {
        refreshview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Same request as receivedData, but the checks and the reply branches also call
                // finishRefresh so the pull header stops: true only for state "0", false for
                // missing location, no network, request failure, another state or unparsable JSON.
                String longitude = PreferencesUtils.getStringPreferences(mActivity, "LONGITUDE");
                String latitude = PreferencesUtils.getStringPreferences(mActivity, "LATITUDE");
                // A missing or empty stored coordinate aborts here, before any request is sent.
                if (longitude == null || longitude.equals("") || latitude == null || latitude.equals("")) {
                    Toast.makeText(mActivity, "获取位置信息失败，无法查看关注店铺！", Toast.LENGTH_SHORT).show();
                    refreshLayout.finishRefresh(false);
                    return;
                }

                if (!Tool.getNetworkState(mActivity)) {
                    Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
                    refreshLayout.finishRefresh(false);
                    return;
                }
                // show is balanced by cancle in the failure, reply and parse-error branches, each
                // run on the UI thread.
                show(mActivity, "");
                Map<String, String> map = new HashMap<String, String>();
                // Form fields: userid from the stored USER_ID, jing carries the longitude and wei
                // the latitude.
                map.put("userid", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
                map.put("jing", longitude);
                map.put("wei", latitude);

                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "appuser/myfollow.bm", map, new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cancle(mActivity);
                                refreshLayout.finishRefresh(false);
                                Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // The body is read here, off the UI thread; only the raw string and the
                        // parsed state and message are handed to the UI runnable.
                        final String s = response.body().string();
                        Log.e("-----", s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getString throws JSONException when state or message is absent,
                            // which sends such replies to the 加载失败 branch below.
                            final String state = jsonObject.getString("state");
                            final String message = jsonObject.getString("message");
                            Log.e("-----", "获取到的数据:" + state + message);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cancle(mActivity);
                                    // State "0" is treated as success; any other state keeps
                                    // listBean and the grid unchanged and toasts the server's
                                    // message.
                                    if ("0".equals(state)) {
                                        Log.e("-----", message);
                                        Gson gson = new Gson();
                                        MyAttentionBean myAttentionBean = gson.fromJson(s, MyAttentionBean.class);
                                        // The whole list is replaced, not merged, so after a
                                        // reload the grid shows exactly the list in this reply.
                                        listBean = myAttentionBean.getData().getList();
                                        initAdapter();
                                        refreshLayout.finishRefresh(true);
                                    } else {
                                        refreshLayout.finishRefresh(false);
                                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cancle(mActivity);
                                    refreshLayout.finishRefresh(false);
                                    Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            }
        });
    }
    /**
     * Initial and event-driven load; unlike the refresh listener it has no header to finish, and a
     * missing location asks the user to enable location permission.
     */
    private void receivedData() {
        String longitude = PreferencesUtils.getStringPreferences(mActivity, "LONGITUDE");
        String latitude = PreferencesUtils.getStringPreferences(mActivity, "LATITUDE");
        // Both coordinates must be present and non-empty; otherwise the else branch only shows a
        // toast and nothing is sent.
        if (longitude != null && latitude != null && !longitude.equals("") && !latitude.equals("")) {
            if (!Tool.getNetworkState(mActivity)) {
                Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
                return;
            }

            show(mActivity, "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("userid", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
            map.put("jing", longitude);
            map.put("wei", latitude);

            OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "appuser/myfollow.bm", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancle(mActivity);
                            Toast.makeText(mActivity, "网络连接失败！请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String s = response.body().string();
                    Log.e("-----", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        final String state = jsonObject.getString("state");
                        final String message = jsonObject.getString("message");
                        Log.e("-----", "获取到的数据:" + state + message);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cancle(mActivity);
                                if ("0".equals(state)) {
                                    Log.e("-----", message);
                                    Gson gson = new Gson();
                                    MyAttentionBean myAttentionBean = gson.fromJson(s, MyAttentionBean.class);
                                    listBean = myAttentionBean.getData().getList();
                                    initAdapter();
                                } else {
                                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cancle(mActivity);
                                Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        } else {
            Toast.makeText(mActivity, "定位失败！请开启定位权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Holds one rv_item_my_attention row: shop name, image, clickable container, unfollow button
     * and distance.
     */
    class MyAttentionViewHolder extends RecyclerView.ViewHolder {
        TextView tv_shop_name;//商店的名称
        ImageView iv_shop_image;//商店的图片
        LinearLayout ll_my_attention;
        ImageView iv_del;//关注商店的删除键
        TextView tv_distance;//距离

        public MyAttentionViewHolder(View itemView) {
            super(itemView);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            iv_shop_image = itemView.findViewById(R.id.iv_shop_image);
            ll_my_attention = itemView.findViewById(R.id.ll_my_attention);
            iv_del = itemView.findViewById(R.id.iv_del);
            tv_distance = itemView.findViewById(R.id.tv_distance);
        }
    }

    class MyAttentionAdapter extends RecyclerView.Adapter<MyAttentionViewHolder> {
        /**
         * Shared by every bind: images are center-cropped, fall back to error_image on failure,
         * load at high priority and are neither written to nor read from Glide's disk cache.
         */
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.mipmap.error_image)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        @Override
        public MyAttentionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row to parent itself.
            View view = getLayoutInflater().inflate(R.layout.rv_item_my_attention, parent, false);
            MyAttentionViewHolder holder = new MyAttentionViewHolder(view);
            return holder;
        }

        /**
         * The shop image is a path appended to Contants.HOST, and the distance string is shown as
         * given after the 距离 prefix; each listener uses the position captured at bind time.
         */
        @Override
        public void onBindViewHolder(MyAttentionViewHolder holder, final int position) {
            //设置商店的名称
            holder.tv_shop_name.setText(listBean.get(position).getShopname());
            //设置商店的图片
            Glide
                    .with(mActivity)
                    .load(Contants.HOST + listBean.get(position).getShopimage())
                    .apply(options)
                    .into(holder.iv_shop_image);
            //点击item跳转到商店详情界面
            holder.ll_my_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, ShopDetailActivity.class);
                    // The shop id travels to ShopDetailActivity as the SHOP_ID extra.
                    intent.putExtra("SHOP_ID", listBean.get(position).getShopid());
                    startActivity(intent);
                }
            });
            //距离
            holder.tv_distance.setText("距离"+listBean.get(position).getDistance());

            //实现删除功能
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final MyAttentionBean.DataBean.ListBean shop = listBean.get(position); // the position may shift before the reply
                    // Unfollow posts userid and shopid to delfollow.bm; unlike the list requests,
                    // no loading indicator is shown.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("userid", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
                    map.put("shopid", shop.getShopid());

                    OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "appuser/delfollow.bm", map, new Callback() {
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
                            Tool.logE(s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                final String state = jsonObject.getString("state");
                                final String message = jsonObject.getString("message");
                                Tool.logE(state + message);
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only state "0" removes the captured shop object through
                                        // List.remove(Object); both branches toast the server's
                                        // message.
                                        if ("0".equals(state)) {
                                            listBean.remove(shop);
                                            // notifyDataSetChanged rebinds every row, which also
                                            // refreshes the positions captured by each row's click
                                            // listeners after the removal.
                                            adapter.notifyDataSetChanged();
                                            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } catch (JSONException e) {
                                // A malformed unfollow reply is only printed; the row stays and no
                                // toast appears.
                                e.printStackTrace();
                            }
                        }
                    });

                }
            });
        }

        @Override
        public int getItemCount() {
            // Read live from listBean, so it reflects whichever list was last assigned or trimmed.
            return listBean.size();
        }
    }
}
