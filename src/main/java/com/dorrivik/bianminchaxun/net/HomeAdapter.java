/*
 * Binds a list of shop records to rows of a RecyclerView. Each row shows the shop name, the
 * one-line intro, the distance, a type badge and a logo fetched with Glide. Tapping a row opens
 * ShopDetailActivity for that shop's id. The constructor keeps the caller's list by reference, so
 * the owner must call the adapter's notify methods after changing it.
 */
package com.dorrivik.bianminchaxun.net;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.activity.ShopDetailActivity;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    private List<CuiBean.DataEntity.ListEntity> mData;
    private Context mContext;

    /**
     * Leaves the context and the list null; getItemCount then reports zero, so no row is ever
     * bound.
     */
    public HomeAdapter() {
    }

    public HomeAdapter(Context context, List<CuiBean.DataEntity.ListEntity> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_shop_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A new listener is attached on every bind, so a recycled view opens the shop now at its
        // position rather than the one it showed before.
        holder.rv_item_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopDetailActivity.class);
                // Reads the id at click time, so the list must still hold an element at this
                // position when the user taps.
                intent.putExtra("SHOP_ID", mData.get(position).getId());
                mContext.startActivity(intent);
            }
        });
        holder.tv_introduce.setText(mData.get(position).getOneSentenceIntro());
        holder.tv_instance.setText("距离" + mData.get(position).getDistance());
        holder.tv_shop_name.setText(mData.get(position).getShopname());
        // Any entertype other than "0" or "1" leaves the badge unchanged, so a recycled row keeps
        // the image it last showed.
        if (mData.get(position).getEntertype().equals("0")) {
            holder.iv_type.setImageResource(R.mipmap.biaoqian02_2x);
        } else if (mData.get(position).getEntertype().equals("1")) {
            holder.iv_type.setImageResource(R.mipmap.biaoqian01_2x);
        }
        // With no disk cache, a logo not held in Glide's memory cache is fetched again over the
        // network. A failed load shows the error image.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .error(R.mipmap.error_image)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(mContext)
                .load(Contants.HOST + mData.get(position).getAttr4())
                .apply(requestOptions)
                .into(holder.iv_shop_logo);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return null == mData ? 0 : mData.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById
     * calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rv_item_shop;//item布局
        private ImageView iv_shop_logo;//店铺头像
        private ImageView iv_type;//商家类型
        private TextView tv_shop_name;//店铺名称
        private TextView tv_instance;//商家距离
        private TextView tv_introduce;//商家简介
        private TextView tv_browse;//商家浏览量

        public ViewHolder(View itemView) {
            super(itemView);
            iv_shop_logo = itemView.findViewById(R.id.iv_shop_logo);
            iv_type = itemView.findViewById(R.id.iv_type);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            tv_instance = itemView.findViewById(R.id.tv_instance);
            tv_introduce = itemView.findViewById(R.id.tv_introduce);
            rv_item_shop = itemView.findViewById(R.id.rv_item_shop);
        }
    }
}
