/*
 * Lists nearby shops of one category, given by the "shopCategory" intent extra, in a ListView.
 * postShopCategory reads the saved LONGITUDE and LATITUDE preferences, checks the network and the
 * location, then posts them with the category. The response is parsed with Gson on the OkHttp
 * thread into shopCategoryBean and handled on the UI thread. A successful, non-empty result goes
 * through setData into mList and ListViewAdapter. Each row shows name, distance, view count and
 * intro, and tapping it opens ShopDetailActivity with the shop id.
 */
package com.dorrivik.bianminchaxun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.NearBean;
import com.dorrivik.bianminchaxun.bean.ShopCategoryBean;
import com.dorrivik.bianminchaxun.utils.AppManager;
import com.dorrivik.bianminchaxun.utils.Contants;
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

public class MeishiActivity extends BaseActivity implements View.OnClickListener {

    private Activity mActivity = this;
    private ListView mListView;
    private String type;
    private ListViewAdapter mListViewAdapter;
    private List<NearBean.DataBean.ListBean> beanList;
    private List<Map<String, Object>> dataList;
    private ShopCategoryBean.DataBean.ListBean dataBean;
    private ArrayList<ShopCategoryBean.DataBean.ListBean> mList = new ArrayList<>();
    private ShopCategoryBean shopCategoryBean;
    private String id;

    /**
     * Shared by every row's image load: center-cropped, error_image on failure, no disk cache.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .error(R.mipmap.error_image)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.NONE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meishi);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        mListView = (ListView) findViewById(R.id.list_meishi);
        iv_back.setOnClickListener(this);
        AppManager.addActivity(mActivity);
        type = getIntent().getStringExtra("shopCategory");
        postShopCategory();
    }

    private void postShopCategory() {
        String longitude = PreferencesUtils.getStringPreferences(mActivity, "LONGITUDE");
        String latitude = PreferencesUtils.getStringPreferences(mActivity, "LATITUDE");
        // The network is checked first, then the location; if either fails, a toast is shown and
        // nothing is sent. A location stored as null or "" counts as missing.
        if (Tool.getNetworkState(mActivity)) {
            if (longitude != null && !longitude.equals("") && latitude != null && !latitude.equals("")) {
                Map<String, String> map = new HashMap<>();
                // "jing" carries the longitude and "wei" the latitude.
                map.put("jing", longitude);
                map.put("wei", latitude);
                map.put("shopCategory", type);
                OkHttpUtilss.postKeyValuePairAsync(Contants.ShopCategory, map, new Callback() {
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
                        // Parsing happens here, off the UI thread; the result goes into the field
                        // so the posted runnable can read it.
                        String s = response.body().string();
                        Tool.logE(s);
                        shopCategoryBean = new Gson().fromJson(s, ShopCategoryBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // State 0 with a non-null, non-empty list shows the data. State 0
                                // with no shops gives the "no nearby shops" toast, and any other
                                // state shows the server's message.
                                if (shopCategoryBean.getState() == 0) {
                                    if (shopCategoryBean.getData().getList() != null && shopCategoryBean.getData().getList().size() != 0) {
                                        //设置数据
                                        setData();
                                    } else {
                                        toastShort(mActivity, "暂无附近店铺信息");
                                    }
                                } else {
                                    toastShort(mActivity, shopCategoryBean.getMessage());
                                }
                            }
                        });
                    }
                });
            } else {
                toastShort(mActivity, "定位失败！");
            }
        } else {
            toastShort(mActivity, "网络连接失败！请检查网络连接");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }

    /**
     * addAll appends to mList instead of replacing it, so a further successful response would add
     * rows after the existing ones. The adapter is created on the first call and holds mList
     * itself; later calls reassign the same list and notify the ListView.
     */
    private void setData() {
        mList.addAll(shopCategoryBean.getData().getList());
        if (mListViewAdapter == null) {
            mListViewAdapter = new ListViewAdapter(mActivity, mList);
            mListView.setAdapter(mListViewAdapter);
        } else {
            mListViewAdapter.list = mList;
            mListViewAdapter.notifyDataSetChanged();
        }
    }

    public class ListViewAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public ArrayList<ShopCategoryBean.DataBean.ListBean> list;
        /**
         * Looked up by position in getView; when it has no entry for that position, a new row is
         * inflated.
         */
        HashMap<Integer, View> hashMap = new HashMap<>();

        public ListViewAdapter(Context mContext, ArrayList<ShopCategoryBean.DataBean.ListBean> list) {
            this.mInflater = LayoutInflater.from(mContext);
            this.list = list;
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
            return position;
        }

        /**
         * convertView is not used: the row comes from hashMap or is inflated from meishi_item with
         * its ViewHolder stored as the tag. Every field is then rebound from the item at position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = hashMap.get(position);
            final ViewHolder holder;

            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.meishi_item, null);
                holder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_js = (TextView) view.findViewById(R.id.tv_js);
                holder.tv_jl = (TextView) view.findViewById(R.id.tv_jl);
                holder.tv_lll = (TextView) view.findViewById(R.id.tv_lll);
                holder.rv_item_meishi = (RelativeLayout) view.findViewById(R.id.item_meishi);
                holder.iv_type = (ImageView) view.findViewById(R.id.iv_type);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // dataBean is one activity field, overwritten for each row bound, so the click
            // listener below looks its item up by position instead of reading dataBean.
            dataBean = list.get(position);
            holder.tv_name.setText(dataBean.getShopname());
            // A km value of 1.5 gives "距离1.5km"; attr5 follows "浏览量" as the view count.
            holder.tv_jl.setText("距离" + dataBean.getKm() + "km");
            holder.tv_lll.setText("浏览量" + dataBean.getAttr5());
            holder.tv_js.setText(dataBean.getOneSentenceIntro());

            for (int i = 0; i < list.size(); i++) {
                // Entertype "0" and "1" pick one of two tag images; any other value leaves
                // whatever image the row view already showed.
                if (dataBean.getEntertype().equals("0")) {
                    holder.iv_type.setImageResource(R.mipmap.biaoqian02_2x);
                } else if (dataBean.getEntertype().equals("1")) {
                    holder.iv_type.setImageResource(R.mipmap.biaoqian01_2x);
                }
            }

            holder.rv_item_meishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ShopDetailActivity.class);
                    intent.putExtra("SHOP_ID", list.get(position).getId());
                    Tool.logE("shopId = " + list.get(position).getId());
                    startActivity(intent);
                }
            });


            String image = dataBean.getAttr4();
            String shopName = dataBean.getShopname();
            Log.i("===", shopName);

            // attr4 holds the image path, which is prefixed with Contants.IMAGE_HOST.
            Glide.with(mActivity).load(Contants.IMAGE_HOST + image).apply(options).into(holder.iv_img);

            return view;
        }

        /**
         * Holds the row's views so that a row taken back from its tag skips the findViewById
         * lookups.
         */
        public class ViewHolder {
            ImageView iv_img;
            TextView tv_name;
            TextView tv_js;
            TextView tv_jl;
            TextView tv_lll;
            private RelativeLayout rv_item_meishi;
            ImageView iv_type;
        }
    }
}
