/*
 * Shows one row per entry of a title array, each with a RoundedImageView filled from a parallel
 * array of drawable resource ids, in rows inflated from rv_item_classification_viewpager. The
 * adapter itself is the click listener for every row. onBindViewHolder registers it on the row's
 * LinearLayout and stores the row position as a view tag. onClick turns that tag back into a
 * position for the OnItemClickListener the caller set.
 */
package com.dorrivik.bianminchaxun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ClassificationAdapter extends RecyclerView.Adapter<ClassificationAdapter.MyViewHolder> implements View.OnClickListener {

    public Context mContext;

    public String[] mTitle; //标题

    /**
     * Read at the same indexes as mTitle, so it needs at least mTitle.length entries; a shorter
     * array makes onBindViewHolder throw ArrayIndexOutOfBoundsException.
     */
    public int[] mPic; //图片

    public LayoutInflater mLayoutInflater; //用于将一个xml布局文件实例化为一个view

    public OnItemClickListener mOnItemClickListener; //RecyclerView Item的监听事件

    //构造函数
    public ClassificationAdapter(Context mContext, String[] mTitle, int[] mPic) {
        this.mContext = mContext;
        this.mTitle = mTitle;
        this.mPic = mPic;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    //设置Item的监听事件
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, clicks are ignored.
        if (mOnItemClickListener != null) {
            // The tag is the Integer set in onBindViewHolder and rewritten on every bind, so a
            // recycled row reports the position it currently shows.
            mOnItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    //将RecyclerView Item的点击事件监听传递给接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //初始化Item控件
    public class MyViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView mImageView;

        TextView mTextView;

        LinearLayout mLinearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImageView = (RoundedImageView) itemView.findViewById(R.id.iv_rv_item);
            mTextView = (TextView) itemView.findViewById(R.id.tv_rv_item);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_rv_item);
        }

    }

    @Override
    public ClassificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化展示的view
        MyViewHolder myViewHolder = new MyViewHolder(mLayoutInflater.inflate(R.layout.rv_item_classification_viewpager, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ClassificationAdapter.MyViewHolder holder, int position) {
        //将RecyclerView的Item点击事件交给布局控件
        holder.mLinearLayout.setOnClickListener(this);
        //将数据(文字、图片)以及位置(position)和每个Item绑定
        holder.mTextView.setText(mTitle[position]);
        holder.mImageView.setImageResource(mPic[position]);
        // Rewritten on every bind, which keeps the tag in step with the row's current position
        // after recycling.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the titles alone.
        return mTitle.length;
    }

}
