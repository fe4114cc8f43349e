/*
 * Binds a list of info items to RecyclerView rows: a round icon, up to three pictures, content,
 * title, distance and publisher. Tapping a row opens InformationDetailsActivity with that item's
 * id. Every image URL is Contants.HOST joined with a path from the item, and Picasso shows the
 * same error_image while loading and on failure. The list is kept by reference, so a caller that
 * changes it must notify the adapter.
 */
package com.dorrivik.bianminchaxun.rong;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.activity.InformationDetailsActivity;
import com.dorrivik.bianminchaxun.utils.Tool;
import com.squareup.picasso.Picasso;

import java.util.List;

public class XinXiAdapter extends RecyclerView.Adapter<XinXiAdapter.ViewHolder>{
    private static final String TAG = "XinXiAdapter";

    /**
     * Used for Picasso and for startActivity. It should be an Activity, because the click handler
     * starts the activity without FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mActivity;
    private List<XinXiBean.DataEntity.ListEntity> beanList;

    /**
     * Leaves the context and list null; getItemCount then returns 0, so no row is ever bound.
     */
    public XinXiAdapter() {

    }

    public XinXiAdapter(Context activity, List<XinXiBean.DataEntity.ListEntity> beanList) {
        this.mActivity = activity;
        this.beanList = beanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only provides
        // layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_information_main, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The path is concatenated, not resolved, so a null attr5 produces a URL ending in "null",
        // which loads as the error image.
        Picasso.with(mActivity)
                .load(Contants.HOST +beanList.get(position).getAttr5())
                .placeholder(R.mipmap.error_image) //加载等待框
                .error(R.mipmap.error_image) //下载失败图片
                .into(holder.iv_icon);

        // The size branches are exclusive. Each makes the first n picture views visible and sets
        // the rest INVISIBLE, so the row keeps its space; with no images all three are hidden, so a
        // reused row shows none of its last item's pictures. More than 3 images show the first 3.
        if (beanList.get(position).getImages().size() == 0){
            holder.iv1.setVisibility(View.INVISIBLE);
            holder.iv2.setVisibility(View.INVISIBLE);
            holder.iv3.setVisibility(View.INVISIBLE);
        }
        if (beanList.get(position).getImages().size() == 1){
            // Only the single-image case logs its URL.
            Log.i(TAG, "onBindViewHolder: 图片地址"+Contants.HOST+ ""+ beanList.get(position).getImages().get(0).getImgurl());
            Picasso.with(mActivity)
                    .load(Contants.HOST +beanList.get(position).getImages().get(0).getImgurl())
                    .placeholder(R.mipmap.error_image) //加载等待框
                    .error(R.mipmap.error_image) //下载失败图片
                    .into(holder.iv1);
            holder.iv1.setVisibility(View.VISIBLE);
            holder.iv2.setVisibility(View.INVISIBLE);
            holder.iv3.setVisibility(View.INVISIBLE);
        }
        if (beanList.get(position).getImages().size() == 2){
            Picasso.with(mActivity)
                    .load(Contants.HOST +beanList.get(position).getImages().get(0).getImgurl())
                    .placeholder(R.mipmap.error_image) //加载等待框
                    .error(R.mipmap.error_image) //下载失败图片
                    .into(holder.iv1);
            Picasso.with(mActivity)
                    .load(Contants.HOST +beanList.get(position).getImages().get(1).getImgurl())
                    .placeholder(R.mipmap.error_image) //加载等待框
                    .error(R.mipmap.error_image) //下载失败图片
                    .into(holder.iv2);
            holder.iv1.setVisibility(View.VISIBLE);
            holder.iv2.setVisibility(View.VISIBLE);
            holder.iv3.setVisibility(View.INVISIBLE);
        }
        if (beanList.get(position).getImages().size() >= 3){
            Picasso.with(mActivity)
                    .load(Contants.HOST +beanList.get(position).getImages().get(0).getImgurl())
                    .placeholder(R.mipmap.error_image) //加载等待框
                    .error(R.mipmap.error_image) //下载失败图片
                    .into(holder.iv1);
            Picasso.with(mActivity)
                    .load(Contants.HOST +beanList.get(position).getImages().get(1).getImgurl())
                    .placeholder(R.mipmap.error_image) //加载等待框
                    .error(R.mipmap.error_image) //下载失败图片
                    .into(holder.iv2);
            Picasso.with(mActivity)
                    .load(Contants.HOST +beanList.get(position).getImages().get(2).getImgurl())
                    .placeholder(R.mipmap.error_image) //加载等待框
                    .error(R.mipmap.error_image) //下载失败图片
                    .into(holder.iv3);
            holder.iv1.setVisibility(View.VISIBLE);
            holder.iv2.setVisibility(View.VISIBLE);
            holder.iv3.setVisibility(View.VISIBLE);
        }
        // tv_title shows the title (attr4, as the detail and my posts read it), tv_publisher the publisher.
        holder.tv_content.setText(beanList.get(position).getInformationstate());
        holder.tv_title.setText(beanList.get(position).getAttr4());
        // The distance string is shown as the server gave it, after the "距离" prefix; a null value
        // shows as "null".
        holder.tv_instance.setText("距离"+beanList.get(position).getDistance());
        holder.tv_publisher.setText(beanList.get(position).getPublisher());
        // A new listener replaces the old one on every bind. The position is the one captured at
        // bind time, and the id is read from beanList when the row is tapped.
        holder.ll_rv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(mActivity, InformationDetailsActivity.class);
                // The detail screen receives the id as a String under the key "itemId".
                in.putExtra("itemId", beanList.get(position).getId());
                Tool.logE(beanList.get(position).getId());
                mActivity.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter is safe to attach before data arrives.
        return beanList == null ? 0 : beanList.size();
    }

    /**
     * Looks up each view once per row, so recycled rows skip findViewById during binding.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv1;
        private ImageView iv2;
        private ImageView iv3;
        private ImageView iv_icon;
        private TextView tv_publisher;
        private TextView tv_instance;
        private TextView tv_title;
        private TextView tv_content;

        private LinearLayout ll_rv_item;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_roundicon);
            iv1= itemView.findViewById(R.id.iv1);

            iv2= itemView.findViewById(R.id.iv2);

            iv3= itemView.findViewById(R.id.iv3);
            tv_publisher = itemView.findViewById(R.id.tv_publisher);
            tv_instance = itemView.findViewById(R.id.tv_instance);
            tv_title = itemView.findViewById(R.id.tv_title);
            // tv_content is found by R.id.tv_requirement and shows the item's informationstate.
            tv_content = itemView.findViewById(R.id.tv_requirement);

            ll_rv_item = itemView.findViewById(R.id.ll_rv_item);
        }
    }

}
