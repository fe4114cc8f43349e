/*
 * Requests the details of the shop whose id is stored under SHOP_ID in preferences and shows its
 * product list in a two-column grid, each item opening ProductdetailActivity with its product id.
 * The adapter exists from construction but is only attached by initView after a reply with state
 * "0" has replaced productlistBeans, which the adapter reads directly. A failed request, an
 * unparsable reply or any other state changes nothing on screen; a failed request is only logged.
 */
package com.dorrivik.bianminchaxun.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.dorrivik.bianminchaxun.activity.ProductdetailActivity;
import com.dorrivik.bianminchaxun.bean.ShopDetailsBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ProductsFragment extends BaseFragment {
    private String TAG = "ProductsFragment";
    /**
     * Captured in onAttach; used for preferences, the hop to the UI thread and the detail intent.
     */
    private Activity mActivity;
    private RecyclerView rv_products;
    /**
     * Created with the fragment, so the same instance is attached each time a load succeeds.
     */
    private ProductsAdapter adapter = new ProductsAdapter();
    /**
     * Starts empty and is replaced as a whole by the parsed product list; the adapter reads this
     * field at bind time.
     */
    private List<ShopDetailsBean.DataBean.ProductlistBean> productlistBeans = new ArrayList<>();
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products, container, false);
        //找到组件
        rv_products = view.findViewById(R.id.rv_products);
        //请求产品数据
        initData();
        return view;
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Runs once per onCreateView; the products come from the shop-info endpoint, which is called
     * with the stored SHOP_ID and USER_ID.
     */
    private void initData() {
        //获取商店详情
        Map<String,String> map = new HashMap<>();
        map.put("shopid", PreferencesUtils.getStringPreferences(mActivity,"SHOP_ID"));
        map.put("userid",PreferencesUtils.getStringPreferences(mActivity,"USER_ID"));
        // There is no loading indicator or retry: a failed request only logs, leaving the grid
        // without an adapter.
        OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "shop/shopinfo.bm", map, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Tool.logE("店铺详情-产品详情请求失败");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String s = response.body().string();
                Tool.logE("产品详情-"+s);
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    // A reply lacking state or message throws JSONException and is only printed.
                    final String state = jsonObject.getString("state");
                    String message = jsonObject.getString("message");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only state "0" parses the body with Gson; any other state is ignored
                            // with no message to the user.
                            if ("0".equals(state)){
                                //取出对象
                                Gson gson = new Gson();
                                ShopDetailsBean shopDetailsBean = gson.fromJson(s, ShopDetailsBean.class);
                                productlistBeans = shopDetailsBean.getData().getProductlist();
                                //初始化组件
                                initView();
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
     * Called on the UI thread after productlistBeans is set, so the attached adapter reads the new
     * list; with two columns, eight products give four rows.
     */
    private void initView() {
        //创建Manager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        rv_products.setLayoutManager(gridLayoutManager);
        //绑定数据
        rv_products.setAdapter(adapter);
    }
    private class ProductsViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView text,tv_browse;
        private LinearLayout ll_pro;

        public ProductsViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
            ll_pro = itemView.findViewById(R.id.ll_pro);
            tv_browse = itemView.findViewById(R.id.tv_browse);
        }
    }
    private class ProductsAdapter extends RecyclerView.Adapter<ProductsViewHolder>{
        /**
         * Same Glide settings as the followed-shops grid: center crop, error_image fallback, high
         * priority and no disk cache.
         */
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.mipmap.error_image)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        @Override
        public ProductsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.rv_item_products,parent,false);
            ProductsViewHolder holder = new ProductsViewHolder(view);
            return holder;
        }

        /**
         * Only the first imgurl entry is loaded, as a path appended to Contants.HOST; attr1 is
         * shown after the 浏览量： label.
         */
        @Override
        public void onBindViewHolder(ProductsViewHolder holder, final int position) {
            holder.text.setText(productlistBeans.get(position).getProductname());
            //获取到商品图片的urlList
            Glide.with(ProductsFragment.this.getActivity()).load(Contants.HOST+productlistBeans.get(position).getImgurl().get(0)).apply(options).into(holder.image);
            //浏览量
            holder.tv_browse.setText("浏览量："+productlistBeans.get(position).getAttr1());



            holder.ll_pro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, ProductdetailActivity.class);
                    // The product id travels as the PRO_ID extra and is logged; position is the
                    // value captured when the row was bound.
                    intent.putExtra("PRO_ID",productlistBeans.get(position).getId());
                    Tool.logE("产品列表跳转产品详情携带产品ID = "+productlistBeans.get(position).getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Size of the current productlistBeans, so it is 0 until a successful reply replaces
            // the initial empty list.
            return productlistBeans.size();
        }
    }
}
