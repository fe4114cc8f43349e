/*
 * Shows the results of a search for a term passed in the launching Intent: products in a grid or
 * shops in a list, chosen by the "type" extra. onCreate picks the visible view and calls postData1
 * or postData2. Each posts the term with the stored longitude and latitude to a search endpoint
 * and parses the reply with Gson. When the reply has results, setData or setData1 copies them into
 * mList or mList1, which back the matching adapter, and saveHistory records the term in a per-user
 * history in SharedPreferences. Both adapters inflate rows, load images with Glide using the
 * shared options, and open a detail screen with the item's id when a row is tapped.
 */
package com.dorrivik.bianminchaxun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.ProductSouBean;
import com.dorrivik.bianminchaxun.bean.StoreSouBean;
import com.dorrivik.bianminchaxun.utils.AppManager;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class Sousuo2Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the Context inside anonymous callbacks and the inner adapters, where `this` would
     * refer to the inner object rather than the activity.
     */
    private Activity mActivity = this;
    private TextView tv_result;
    private ListView mListView;
    private GridView mGridView;
    private ProductSouBean productSouBean;
    private StoreSouBean storeSouBean;
    private GridViewAdapter mGridViewAdapter;
    private ListViewAdapter mListViewAdapter;
    /**
     * mList backs the product grid and mList1 the shop list; each adapter is handed the same list
     * object, so refilling these lists and notifying the adapter is how new results reach the
     * screen.
     */
    private ArrayList<ProductSouBean.DataBean.ListBean> mList = new ArrayList<>();
    private ArrayList<StoreSouBean.DataBean.ListBean> mList1 = new ArrayList<>();
    private ImageView iv_back;
    /**
     * type selects which search runs; text is the search term, shown in tv_result, sent as the
     * "name" parameter and written to the history.
     */
    private String type;
    private String text;

    /**
     * Shared by both adapters: a failed load shows error_image, and loaded images are never
     * written to Glide's disk cache, so an image is fetched again unless it is still held in
     * memory.
     */
    RequestOptions options = new RequestOptions()
            .error(R.mipmap.error_image)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.NONE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sousuo2);
        initView();
        Intent intent = getIntent();
        // Appending "" turns a missing extra into the text "null" rather than a null reference, so
        // later equals and length calls on text and type cannot throw.
        text = intent.getStringExtra("text") + "";
        tv_result.setText(text);
        type = intent.getStringExtra("type") + "";
        // Only these two literal values start a search; any other type leaves both views as laid
        // out and sends no request.
        if (type.equals("产品")) {
            mGridView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            postData1();
        } else if (type.equals("店铺")) {
            mGridView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            postData2();
        }

        // The search request is asynchronous, so registration with AppManager happens before any
        // reply arrives.
        AppManager.addActivity(mActivity);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_result = (TextView) findViewById(R.id.tv_result);
        mGridView = (GridView) findViewById(R.id.gv_sou2);
        mListView = (ListView) findViewById(R.id.lv_storesou);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Intent i = new Intent();
                // The caller receives result code 100 with an empty Intent that carries no data.
                setResult(100, i);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the same result code 100 as the back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(100, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 产品搜索
     */
    @SuppressLint("NewApi")
    public void postData1() {
        // The indicator opened by show is closed by cancle on every path below: no network,
        // missing location, request error or response.
        show(mActivity, "加载中");
        // Location must already be stored in preferences under LONGITUDE and LATITUDE; if either
        // is null or empty, no request is sent and a location failure toast is shown instead.
        String jing = PreferencesUtils.getStringPreferences(mActivity, "LONGITUDE");
        String wei = PreferencesUtils.getStringPreferences(mActivity, "LATITUDE");
        // The network is checked first, so with no connection the stored location is never
        // examined.
        if (Tool.getNetworkState(mActivity) == false) {
            cancle(mActivity);
            Toast.makeText(mActivity, "未检测到网络", Toast.LENGTH_SHORT).show();
        } else if (jing != null && !TextUtils.isEmpty(jing) && wei != null && !TextUtils.isEmpty(wei)) {
            Map<String, String> params = new HashMap<>();
            params.put("name", text);
            params.put("jing", jing);
            params.put("wei", wei);
            OkHttpUtils
                    .post()
                    .params(params)
                    .url(Contants.ProductSou)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();

                            cancle(mActivity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            cancle(mActivity);
                            // Unlike the shop search, no state field is checked here; a reply with
                            // an empty list shows the no-results toast and leaves the history
                            // unchanged.
                            productSouBean = new Gson().fromJson(response, ProductSouBean.class);
                            Tool.logE(response);
                            if (productSouBean.getData().getList().size() == 0) {
                                toastShort(mActivity, "无结果");
                            } else {
                                setData();
                                //记录历史列表
                                saveHistory();
                            }
                        }
                    });
        } else {
            cancle(mActivity);
            toastShort(mActivity, "获取位置信息失败！");
        }
    }

    private void saveHistory() {
        String userAccount = PreferencesUtils.getStringPreferences(mActivity, "USER_ID");
        // Both the preferences file and the key inside it are named by the USER_ID preference, so
        // each user keeps a separate history, stored as a JSON array of strings with the oldest
        // entry first.
        SharedPreferences sharedPreferences = getSharedPreferences(userAccount, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String s = sharedPreferences.getString(userAccount, "");
        List<String> list = new ArrayList<>();
        // When nothing has been stored yet, the default empty string is not a valid JSON array;
        // the JSONException is caught and the list simply starts empty.
        try {
            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                String ss = jsonArray.getString(i);
                list.add(ss);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty term is never recorded, so searching for nothing leaves the stored history
        // untouched.
        if (text.length()>=1){
            // With more than 10 entries the oldest, at index 0, is dropped before the term is
            // added; for example, 11 stored entries become 10 and then 11 again after the append.
            if (list.size() > 10) {
                list.remove(0);
            }
            boolean isNew = true;
            // A term already present is moved to the end, so the latest search is last and appears
            // only once. Trace for [a,b,c] with b: at i=1 b is removed and appended, giving
            // [a,c,b]; at i=2 b matches again and is moved in place, leaving [a,c,b]. isNew stays
            // false, so no second copy is appended.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(text)) {
                    isNew = false;
                    list.remove(i);
                    list.add(text);
                }
            }
            if (isNew) {
                list.add(text);
            }
            // The whole list is re-serialised with Gson and written at once with commit, replacing
            // the previous value.
            String ss = new Gson().toJson(list);
            editor.putString(userAccount, "" + ss);
            editor.commit();
        }
    }

    private void setData() {
        // Clearing first means a new product search replaces the grid contents; the adapter is
        // created only on the first call, and later calls reuse it and notify it of the change.
        mList.clear();
        mList.addAll(productSouBean.getData().getList());
        if (mGridViewAdapter == null) {
            mGridViewAdapter = new GridViewAdapter(mActivity, mList);
            mGridView.setAdapter(mGridViewAdapter);
        } else {
            mGridViewAdapter.list = mList;
            mGridViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 店铺搜索
     */
    @SuppressLint("NewApi")
    public void postData2() {
        show(mActivity, "加载中");
        final String longitude = PreferencesUtils.getStringPreferences(mActivity, "LONGITUDE");
        final String latitude = PreferencesUtils.getStringPreferences(mActivity, "LATITUDE");
        if (Tool.getNetworkState(mActivity) == false) {
            cancle(mActivity);
            Toast.makeText(mActivity, "未检测到网络", Toast.LENGTH_SHORT).show();
        } else if (longitude != null && !longitude.equals("") && latitude != null && !latitude.equals("")) {
            Map<String, String> params = new HashMap<>();
            params.put("jing", longitude);
            params.put("wei", latitude);
            params.put("name", text);

            OkHttpUtils.post()
                    .params(params)
                    .url(Contants.StoreSou)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();

                            cancle(mActivity);
                        }

                        @Override
                        public void onResponse(final String s, int i) {
                            // The reply is handled inside runOnUiThread, so the toasts and the
                            // adapter update run on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cancle(mActivity);
                                    storeSouBean = new Gson().fromJson(s, StoreSouBean.class);
                                    Tool.logE(s);
                                    // State 0 counts as success; any other state shows the
                                    // server's message. A null list and an empty list both end
                                    // with the no-results toast, and history is saved only when at
                                    // least one shop came back.
                                    if(storeSouBean.getState() == 0){
                                        if (storeSouBean.getData().getList() != null) {
                                            if (storeSouBean.getData().getList().size() == 0) {
                                                toastShort(mActivity, "无结果");
                                            }else {
                                                setData1();
                                                //记录搜索历史列表
                                                saveHistory();
                                            }
                                        }else{
                                            toastShort(mActivity, "无结果");
                                        }
                                    }else{
                                        toastShort(mActivity, storeSouBean.getMessage());
                                    }
                                }
                            });
                        }
                    });
        } else {
            cancle(mActivity);
            Toast.makeText(mActivity, "定位失败！", Toast.LENGTH_SHORT).show();
        }
    }

    private void setData1() {
        // Shop results are added to mList1; the adapter is created on the first call and only
        // notified on later ones.
        mList1.addAll(storeSouBean.getData().getList());
        if (mListViewAdapter == null) {
            mListViewAdapter = new ListViewAdapter(mActivity, mList1);
            mListView.setAdapter(mListViewAdapter);
        } else {
            mListViewAdapter.list = mList1;
            mListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 产品GridViewAdapter
     */
    public class GridViewAdapter extends BaseAdapter {
        HashMap<Integer, View> hashMap = new HashMap<>();
        private LayoutInflater mInflater;
        public ArrayList<ProductSouBean.DataBean.ListBean> list;


        public GridViewAdapter(Context mContext, ArrayList<ProductSouBean.DataBean.ListBean> list) {
            mInflater = LayoutInflater.from(mContext);
            this.list = list;
        }

        @Override
        public int getCount() {
            // The count reads the shared list directly, so it follows whatever the activity last
            // put into mList.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is looked up in hashMap by position; when none is found, a new row is inflated
            // and its ViewHolder is stored as the view's tag so the child views need not be found
            // again.
            View v = hashMap.get(position);
            ViewHolder holder = null;
            if (v == null) {
                holder = new ViewHolder();
                v = mInflater.inflate(R.layout.sousuo2_item, null);
                holder.iv_product = (ImageView) v.findViewById(R.id.iv_product);
                holder.tv_productname = (TextView) v.findViewById(R.id.tv_productname);
                holder.tv_productlll = (TextView) v.findViewById(R.id.tv_productlll);
                holder.ll_pro_item = (LinearLayout) v.findViewById(R.id.ll_pro_item);
                holder.tv_distance = (TextView) v.findViewById(R.id.tv_distance);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // Texts are set on every call, for both new and found rows: name, view count from
            // attr1, and distance.
            final ProductSouBean.DataBean.ListBean dataBean = list.get(position);
            holder.tv_productname.setText(dataBean.getProductname());
            holder.tv_productlll.setText("浏览量" + dataBean.getAttr1());
            holder.tv_distance.setText("距离" + dataBean.getDistance());
            // The id is read from list when the row is clicked, not when it was bound, and is
            // passed to ProductdetailActivity as PRO_ID.
            holder.ll_pro_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ProductdetailActivity.class);
                    intent.putExtra("PRO_ID", list.get(position).getId());
                    Tool.logE("搜索结果跳转产品详情携带产品ID = " + list.get(position).getId());
                    startActivity(intent);
                }
            });
            // Only the first image path is used, appended to Contants.HOST; with a null or empty
            // list no image load is started.
            List<String> pdtImageList = dataBean.getImgurl();
            if (pdtImageList != null && !pdtImageList.isEmpty()) {
                String s = pdtImageList.get(0);
                Glide.with(mActivity).load(Contants.HOST + s).apply(options).into(holder.iv_product);
            }
            return v;
        }

        public class ViewHolder {
            ImageView iv_product;
            TextView tv_productname;
            TextView tv_productlll;
            TextView tv_distance;
            private LinearLayout ll_pro_item;

        }
    }

    /**
     * 店铺ListViewAdapter
     */
    public class ListViewAdapter extends BaseAdapter {
        HashMap<Integer, View> hashMap = new HashMap<>();
        Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

        public HashMap<Integer, View> getHashMap() {
            return hashMap;
        }

        public void setHashMap(HashMap<Integer, View> hashMap) {
            this.hashMap = hashMap;
        }

        private LayoutInflater mInflater;

        public ArrayList<StoreSouBean.DataBean.ListBean> list;


        public ListViewAdapter(Context mContext, ArrayList<StoreSouBean.DataBean.ListBean> list) {
            mInflater = LayoutInflater.from(mContext);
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows follow the same lookup-or-inflate pattern as the product grid, using the
            // meishi_item layout.
            View v = hashMap.get(position);
            ViewHolder holder = null;
            if (v == null) {
                holder = new ViewHolder();
                v = mInflater.inflate(R.layout.meishi_item, null);
                holder.iv_img = (ImageView) v.findViewById(R.id.iv_img);
                holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
                holder.tv_js = (TextView) v.findViewById(R.id.tv_js);
                holder.tv_jl = (TextView) v.findViewById(R.id.tv_jl);
                holder.rv_item_meishi = (RelativeLayout) v.findViewById(R.id.item_meishi);
                holder.iv_type = (ImageView) v.findViewById(R.id.iv_type);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            final StoreSouBean.DataBean.ListBean dataBean = list.get(position);
            holder.tv_name.setText(dataBean.getShopname());
            holder.tv_js.setText(dataBean.getOneSentenceIntro());
            // The km value is shown with the unit appended, e.g. a value of 1.2 reads as 距离1.2km.
            holder.tv_jl.setText("距离" + dataBean.getKm() + "km");
            holder.rv_item_meishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, ShopDetailActivity.class);
                    // Unlike the product grid, the id comes from dataBean captured at bind time
                    // and is passed to ShopDetailActivity as SHOP_ID.
                    intent.putExtra("SHOP_ID", dataBean.getId());
                    Tool.logE("店铺搜索结果跳转店铺详情页携带ID----" + dataBean.getId());
                    startActivity(intent);

                }
            });

            //根据返回的入驻类型，设置标记图标
            for (int i = 0; i < list.size(); i++) {
                // An entertype of "0" gets the biaoqian02_2x tag icon; any other value gets
                // biaoqian01_2x.
                if (list.get(position).getEntertype().equals("0")) {
                    holder.iv_type.setBackgroundResource(R.mipmap.biaoqian02_2x);
                } else {
                    holder.iv_type.setBackgroundResource(R.mipmap.biaoqian01_2x);
                }
            }

            //获取图片，使用glide加载图片
            Glide.with(mActivity)
                    .load(Contants.HOST + list.get(position).getAttr4())
                    .apply(options)
                    .into(holder.iv_img);
            return v;
        }


        public class ViewHolder {

            ImageView iv_img;
            ImageView iv_type;
            TextView tv_name;
            TextView tv_jl;
            TextView tv_js;
            TextView tv_lll;
            RelativeLayout rv_item_meishi;
        }
    }
}
