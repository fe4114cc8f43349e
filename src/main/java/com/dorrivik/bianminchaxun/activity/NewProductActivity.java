/*
 * Shows the list of new products for the signed-in user. The user id read from preferences is
 * posted to the new-products endpoint, and the reply is checked on the network thread. A reply
 * with state "0" is parsed with Gson into newproBeanList, its size is saved in a preference file
 * named after the user, and only then is the RecyclerView adapter created over that list. Each row
 * shows a first image, the date and the shop name, and opens the product detail screen. The back
 * icon and the back key both finish with result code 200.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.NewProductsBean;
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

/**
 * 新品页面
 */

public class NewProductActivity extends BaseActivity {

    /**
     * Kept so anonymous callbacks and runnables can pass the activity as a Context, since `this`
     * inside them means the callback object.
     */
    private Activity mActivity = this;
    private ImageView iv_back;
    private RecyclerView rv_new_products;
    /**
     * Set only when the server answers with state "0"; the adapter reads it by position and is
     * created only after it is assigned, so getItemCount never sees it unset.
     */
    private List<NewProductsBean.DataBean.NewproBean> newproBeanList;
    private List shopnames;
    private List pics;
    private NewProductsAdapter adapter;
    /**
     * Preference file named by the user id, so each account keeps its own read counts; both fields
     * are reassigned on every successful load.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found before initData and initEvent, because the request callback and
        // the click listener use rv_new_products and iv_back.
        setContentView(initLayout());
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rv_new_products = (RecyclerView) findViewById(R.id.rv_new_products);
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", PreferencesUtils.getStringPreferences(mActivity, "USER_ID"));
        // The request is asynchronous and OkHttp calls back off the main thread, which is why
        // every toast and view change below is wrapped in runOnUiThread.
        OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "appplatform/newpro.bm", map, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toastShort(mActivity, "网络连接失败！请检查网络连接");
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body can be read only once, so it is kept as a string and used both for the
                // state check and for the later Gson parse.
                final String s = response.body().string();
                Tool.logE(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when "state" or "message" is missing, which
                    // lands in the catch below, where the only effect is a stack trace and no
                    // toast.
                    final String state = jsonObject.getString("state");
                    final String message = jsonObject.getString("message");
                    Tool.logE(state + message);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // "0" means success; any other state shows the server's message and
                            // the list stays empty.
                            if ("0".equals(state)) {
                                NewProductsBean newProductsBean = new Gson().fromJson(s, NewProductsBean.class);
                                newproBeanList = newProductsBean.getData().getNewpro();

                                //获取自己的id
                                String userAccount = PreferencesUtils.getStringPreferences(mActivity, "USER_ID");
                                //获取偏好值
                                preferences = getSharedPreferences(userAccount, MODE_PRIVATE);
                                editor = preferences.edit();
                                //做记录用
                                editor.putInt("READ_PRO_COUNT", newproBeanList.size());
                                // commit writes synchronously, here on the main thread, before the
                                // list is shown.
                                editor.commit();

                                Tool.logE(newProductsBean.getData().toString());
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

    private void initEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Result code 200 is returned to the caller the same way as the back-key path in
                // onKeyDown.
                setResult(200, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ifonKeyDown = false;
        // Returning true consumes the back key, so the default handling does not also run after
        // this finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(200, intent);
            finish();
            ifonKeyDown = true;
        } else {
            //否则执行父类方法
            ifonKeyDown = super.onKeyDown(keyCode, event);
        }
        return ifonKeyDown;
    }

    private void initAdapter() {
        // A new adapter and a vertical layout manager are attached on each successful load.
        adapter = new NewProductsAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_new_products.setLayoutManager(linearLayoutManager);
        rv_new_products.setAdapter(adapter);
    }

    private int initLayout() {
        return R.layout.activity_new_products;
    }

    private class NewProductsAdapter extends RecyclerView.Adapter<NewProductsViewHolder> {

        @Override
        public NewProductsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.rv_item_new_products, parent, false);
            NewProductsViewHolder holder = new NewProductsViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(NewProductsViewHolder holder, final int position) {
            // The image is centre-cropped, the error image is shown on failure, priority is high,
            // and DiskCacheStrategy.NONE keeps images out of the disk cache, so scrolling back may
            // reload them.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.mipmap.error_image)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Tool.logE("" + newproBeanList.get(position).getImgurl().size());
            // Image paths in the reply are relative and get HOST prefixed; only the first image of
            // each product is shown.
            Glide.with(mActivity).load(newproBeanList.get(position).getImgurl().isEmpty() ? null // no picture: the error image
                    : Contants.HOST + newproBeanList.get(position).getImgurl().get(0))
                    .apply(options).into(holder.iv_attention_pics);
            holder.tv_time.setText(newproBeanList.get(position).getCreatedate());
            holder.tv_attention_shop_name.setText(newproBeanList.get(position).getShopname());
            holder.ll_attention_new.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ProductdetailActivity.class);
                    // position is the one captured when the row was bound; the product id is
                    // passed as the "PRO_ID" extra.
                    intent.putExtra("PRO_ID", newproBeanList.get(position).getId());
                    Tool.logE("PRO_ID = " + newproBeanList.get(position).getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return newproBeanList.size();
        }
    }

    /**
     * Caches the four row views once per inflated row; the clickable row container has the layout
     * id ll_new_products.
     */
    private class NewProductsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_attention_new;
        private TextView tv_attention_shop_name;
        private TextView tv_time;
        private ImageView iv_attention_pics;

        public NewProductsViewHolder(View itemView) {
            super(itemView);
            tv_attention_shop_name = (TextView) itemView.findViewById(R.id.tv_attention_shop_name);
            iv_attention_pics = (ImageView) itemView.findViewById(R.id.iv_attention_pics);
            ll_attention_new = (LinearLayout) itemView.findViewById(R.id.ll_new_products);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

}
