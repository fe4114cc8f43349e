/*
 * Binds a list of category entries to grid cells, each showing the category name and an image that
 * Glide loads from Contants.IMAGE_HOST plus the entry's image path. Tapping the image opens
 * MeishiActivity with the category name under the extra key shopCategory. The list is stored, not
 * copied, so changes to it appear only after the adapter is notified.
 */
package com.dorrivik.bianminchaxun.rong;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.activity.MeishiActivity;
import com.dorrivik.bianminchaxun.bean.ClassifyBean;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.utils.Tool;

import java.util.List;

/**
 * 首页分类网格
 */
public class WangAdapter extends RecyclerView.Adapter<WangAdapter.ViewHolder> {
    private Context mContext;
    private List<ClassifyBean.DataBean.ListBean> mData;

    public WangAdapter(Context context, List<ClassifyBean.DataBean.ListBean> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_project, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the click listener can capture it; every bind sets a new listener, so a
        // recycled cell opens the category it currently shows.
        final ClassifyBean.DataBean.ListBean dataBean = mData.get(position);
        holder.home_icon_name.setText(dataBean.getCategoryname());
        holder.home_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MeishiActivity.class);
                intent.putExtra("shopCategory", dataBean.getCategoryname());
                Tool.logE(dataBean.getCategoryname());
                mContext.startActivity(intent);
            }
        });
        // The path is appended to the host as-is, so a null path gives a URL ending in the text
        // null.
        Glide.with(mContext).load(Contants.IMAGE_HOST + dataBean.getImage()).into(holder.home_icon);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built with null shows no cells.
        return null == mData ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView home_icon;
        TextView home_icon_name;

        public ViewHolder(View itemView) {
            super(itemView);
            home_icon = itemView.findViewById(R.id.item_img);
            home_icon_name = itemView.findViewById(R.id.item_text);
        }
    }
}
