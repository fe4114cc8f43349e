/*
 * Shows the information items of one category, whose name arrives in the "typename" extra and is
 * posted as "informationCategories" to the msginfobyadv.bm endpoint. Each response is read as
 * JSON; a "state" of "0" makes Gson map the whole body to a bean, whose item list replaces
 * listBean before a new adapter is attached. Pull-to-refresh sends the same request again and also
 * ends the refresh animation as passed or failed. Network callbacks move UI work onto the main
 * thread with runOnUiThread, and the adapter reads listBean on every bind and click.
 */
package com.dorrivik.bianminchaxun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.InformationClassifyItemBean;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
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

import org.json.JSONException;
import org.json.JSONObject;

public class InformationClassifyItemActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as a Context for the anonymous listeners and callbacks, where this would mean the inner
     * object rather than the activity.
     */
    private Activity mActivity = this;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshableView;
    private TextView tv_classifyname;
    private String typeName;//从上个类别界面获取的该类型的名字、,用于网络数据传输
    private MyAdapter myAdapter;//条目适配器
    /**
     * Starts empty and is replaced as a whole on each successful response rather than filled in
     * place, so the adapter always shows the latest list.
     */
    private List<InformationClassifyItemBean.DataBean.ListBean> listBean = new ArrayList<>();
    /**
     * Every image request centre-crops, shows error_image on failure and skips the disk cache, so
     * images are fetched again rather than read from disk.
     */
    private RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.error_image)
            .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.NONE);
    private ImageView iv_back;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        // Read before initData, because that request and the title set in initView both use
        // typeName.
        typeName = getIntent().getStringExtra("typename");
        Log.e("-----","typename:"+typeName);
        // The request starts before initView finds the views; initAdapter, run from its callback,
        // needs recyclerView, which initView assigns during this same onCreate.
        initData();
        initView();
        initListener();
    }

    private int initLayout() {
        return R.layout.activity_information_classify;
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_classify);
        refreshableView = (SmartRefreshLayout) findViewById(R.id.view_refresh);
        tv_classifyname = (TextView) findViewById(R.id.tv_classifyname);
        tv_classifyname.setText(typeName);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        refreshableView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The warning is only shown; the request below is still sent.
                if (!Tool.getNetworkState(mActivity)) {
                    toastShort(mActivity, "网络连接失败！请检查网络连接");
                }
                // Same endpoint and parameter as initData, so a refresh reloads the whole list for
                // this category.
                Map<String, String> map = new HashMap<>();
                    map.put("informationCategories", typeName);
                OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "appmessage/msginfobyadv.bm", map, new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Ends the pull animation as failed so the header does not stay
                                // spinning.
                                refreshLayout.finishRefresh(false);
                                toastShort(mActivity, "网络连接失败！请检查网络连接");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // The body can be read only once, so it is kept in s for both the
                        // JSONObject check and the later Gson mapping.
                        final String s = response.body().string();
                        Log.e("-----", s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getString throws JSONException when "state" or "message" is absent,
                            // so both keys are needed before anything is shown; without them (or
                            // without JSON) the refresh ends as failed.
                            final String state = jsonObject.getString("state");
                            final String message = jsonObject.getString("message");
                            Log.e("-----", "获取到的数据:" + state + message);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the string "0" counts as success; any other state shows
                                    // the server's message and leaves the current list on screen.
                                    if ("0".equals(state)) {
                                        refreshLayout.finishRefresh(true);
                                        Gson gson = new Gson();
                                        InformationClassifyItemBean informationClassifyItemBean = gson.fromJson(s, InformationClassifyItemBean.class);
                                        // The list comes from data.list of the mapped body; the
                                        // old items are dropped, not merged.
                                        listBean = informationClassifyItemBean.getData().getList();
                                        initAdapter();
                                    } else {
                                        refreshLayout.finishRefresh(false);
                                        toastShort(mActivity, message);
                                    }
                                }
                            });

                        } catch (JSONException e) {
                            // Malformed JSON or a missing key only logs the trace and fails the
                            // refresh; no toast is shown.
                            e.printStackTrace();
                            refreshLayout.finishRefresh(false);
                        }

                    }
                });
            }
        });
    }

    /**
     * Loads the first page of items once at start-up; unlike the refresh path it has no refresh
     * layout to finish, so failures only show a toast or log.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("informationCategories", typeName);
        OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "appmessage/msginfobyadv.bm", map, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure keeps listBean as it was, so the list stays empty if
                        // this is the first load.
                        toastShort(mActivity, "网络连接失败！请检查网络连接");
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
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("0".equals(state)) {
                                Gson gson = new Gson();
                                InformationClassifyItemBean informationClassifyItemBean = gson.fromJson(s, InformationClassifyItemBean.class);
                                // Mapped only after state is "0", so a reply with another state
                                // never reaches Gson.
                                listBean = informationClassifyItemBean.getData().getList();
                                initAdapter();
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

    private void initListener() {
        iv_back.setOnClickListener(this);
    }

    /**
     * Runs after each successful load, building a fresh adapter and layout manager so the
     * RecyclerView counts and binds listBean from scratch.
     */
    private void initAdapter() {
        myAdapter = new MyAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(myAdapter);
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener, in initListener; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 条目适配器
     */
    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself; parent is still
            // passed so the row's layout params resolve.
            View view = getLayoutInflater().inflate(R.layout.rv_item_information, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Rows are recycled, so each branch sets the visibility of iv2 and iv3 again. A hidden
         * view from an earlier row would otherwise stay hidden, and a row without images clears
         * iv1, which would otherwise keep an earlier row's image.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Each branch tests the size exactly, so only lists of zero to three image paths are
            // handled, and iv1 always shows the first image when there is one.
            if (listBean.get(position).getImgUrls().size() == 0){
                Glide.with(mActivity).clear(holder.iv1);
                holder.iv2.setVisibility(View.INVISIBLE);
                holder.iv3.setVisibility(View.INVISIBLE);
            }
            if (listBean.get(position).getImgUrls().size() == 1){
                // Image paths are relative and joined to Contants.HOST; for example "img/a.png"
                // becomes HOST followed by "img/a.png".
                Glide.with(mActivity).load(Contants.HOST + listBean.get(position).getImgUrls().get(0)).apply(options).into(holder.iv1);
                holder.iv2.setVisibility(View.INVISIBLE);
                holder.iv3.setVisibility(View.INVISIBLE);
            }
            if (listBean.get(position).getImgUrls().size() == 2){
                holder.iv2.setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(Contants.HOST + listBean.get(position).getImgUrls().get(0)).apply(options).into(holder.iv1);
                Glide.with(mActivity).load(Contants.HOST + listBean.get(position).getImgUrls().get(1)).apply(options).into(holder.iv2);
                holder.iv3.setVisibility(View.INVISIBLE);

            }
            // With three paths all three views are shown, iv1 to iv3 taking indices 0, 1 and 2 in
            // order.
            if (listBean.get(position).getImgUrls().size() == 3){
                holder.iv2.setVisibility(View.VISIBLE);
                holder.iv3.setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(Contants.HOST + listBean.get(position).getImgUrls().get(0)).apply(options).into(holder.iv1);
                Glide.with(mActivity).load(Contants.HOST + listBean.get(position).getImgUrls().get(1)).apply(options).into(holder.iv2);
                Glide.with(mActivity).load(Contants.HOST + listBean.get(position).getImgUrls().get(2)).apply(options).into(holder.iv3);
            }
            // A head image path containing "http" is used as a full URL; any other value, such as
            // "head/b.png", is joined to Contants.HOST like the item images.
            if(listBean.get(position).getHeadimg().contains("http")){
                Glide.with(mActivity).load(listBean.get(position).getHeadimg()).apply(options).into(holder.iv_roundicon);
            }else{
                Glide.with(mActivity).load(Contants.HOST + listBean.get(position).getHeadimg()).apply(options).into(holder.iv_roundicon);
            }

            holder.tv_publisher.setText(listBean.get(position).getPublisher());
            holder.tv_title.setText(listBean.get(position).getTitle());
            holder.tv_requirement.setText(listBean.get(position).getInformationstate());
            // A new listener is set on each bind, replacing the one from the row's earlier
            // position; it reads listBean when clicked, so it uses whatever list is current then.
            holder.ll_rv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(mActivity,InformationDetailsActivity.class);
                    // The detail screen receives the item's id under the "itemId" key.
                    in.putExtra("itemId",listBean.get(position).getId());
                    Tool.logE("itemId跳转携带 = " + listBean.get(position).getId());
                    startActivity(in);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the current listBean, which each new adapter from initAdapter sees in full.
            return listBean.size();
        }
    }


    /**
     * 条目ViewHodler
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row so binds reuse the views instead of searching the layout
         * again.
         */
        private ImageView iv_roundicon, iv1,iv2,iv3;
        private TextView tv_publisher, tv_title, tv_requirement;
        private LinearLayout ll_rv_item;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_roundicon = (ImageView) itemView.findViewById(R.id.iv_roundicon);
            iv1 = (ImageView) itemView.findViewById(R.id.iv1);
            iv2 = (ImageView) itemView.findViewById(R.id.iv2);
            iv3 = (ImageView) itemView.findViewById(R.id.iv3);
            tv_publisher = (TextView) itemView.findViewById(R.id.tv_publisher);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_requirement = (TextView) itemView.findViewById(R.id.tv_requirement);
            ll_rv_item = (LinearLayout)itemView.findViewById(R.id.ll_rv_item);
        }

    }
}
