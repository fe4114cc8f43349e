/*
 * Supplies a RecyclerView with rows inflated from the rv_item_licenses layout, using the Context
 * given at construction to get a LayoutInflater; SpViewHolder only wraps the inflated view and
 * keeps no child references.
 */
package com.dorrivik.bianminchaxun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.bianminchaxun.R;

public class SelectPicturesRvAdapter extends RecyclerView.Adapter<SelectPicturesRvAdapter.SpViewHolder> {

    private Context context;

    //构造函数
    SelectPicturesRvAdapter(Context context) {
        // Package-private, so only classes in this package can create it; the context is later
        // passed to LayoutInflater.from on each new row.
        this.context = context;
    }

    @Override
    public SpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化展示的view
        View view = LayoutInflater.from(context).inflate(R.layout.rv_item_licenses, parent, false);
        //实例化viewholder
        SpViewHolder viewHolder = new SpViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SpViewHolder holder, int position) {
        
    }


    @Override
    public int getItemCount() {
        return 0;
    }

    class SpViewHolder extends RecyclerView.ViewHolder {

        public SpViewHolder(View itemView) {
            super(itemView);
        }
    }
}
