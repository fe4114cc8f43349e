/*
 * Adapter for a picture grid. It shows one cell per ImageItem in the caller's list, plus a
 * trailing add cell while the list holds fewer than maxSize items. Picture cells load their
 * thumbnail with Glide and report delete taps through DelImageListencer; the add cell reports taps
 * through AddImageListencer. The adapter never changes the list itself, so a listener has to edit
 * the list and call notifyDataSetChanged.
 */
package com.dorrivik.bianminchaxun.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrivik.bianminchaxun.R;

import java.util.ArrayList;

/**
 * 图片格子的适配器：已选的图（右上角删除），未满时最后一格是添加
 */
public class GridImgAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is held by reference, so the caller's edits show after
     * notifyDataSetChanged.
     */
    private ArrayList<ImageItem> list;
    /**
     * Only returned by getNumber; drawing the cells never reads it.
     */
    private int number;
    /**
     * Defaults to nine pictures. setMaxSize changes the limit, which takes effect at the next
     * getCount.
     */
    private int maxSize = 9;
    private AddImageListencer addImageListencer;
    private DelImageListencer delImageListencer;

    public interface AddImageListencer {
        void addImageClicked(GridImgAdapter adapter);
    }

    public interface DelImageListencer {
        void delImageAtPostion(int postion, GridImgAdapter adapter);
    }

    public GridImgAdapter(Context context, ArrayList<ImageItem> list, int number) {
        this.context = context;
        this.list = list;
        this.number = number;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getNumber() {
        return number;
    }

    public void setAddImageListencer(AddImageListencer addImageListencer) {
        this.addImageListencer = addImageListencer;
    }

    public void setDelImageListencer(DelImageListencer delImageListencer) {
        this.delImageListencer = delImageListencer;
    }

    @Override
    public int getCount() {
        // Example: with maxSize 9, two pictures give 3 cells and nine pictures give 9 cells with
        // no add cell. An empty list gives 1 cell, the add cell alone.
        return list.size() < maxSize ? list.size() + 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so position list.size() returns null.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_img, parent, false);
        }
        // Both views are looked up on every bind because recycled cells keep no view holder.
        ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
        ImageView iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
        if (position < list.size()) {
            iv_del.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position).getThumbnailPath())
                    .apply(new RequestOptions().centerCrop().error(R.mipmap.error_image)).into(iv_img);
            // A recycled add cell would still carry the add listener, so it is cleared for picture
            // cells.
            iv_img.setOnClickListener(null);
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed is the one captured when this cell was bound, which
                    // tells the listener which picture was tapped.
                    if (delImageListencer != null) delImageListencer.delImageAtPostion(position, GridImgAdapter.this);
                }
            });
        } else {
            iv_del.setVisibility(View.GONE);
            // Clearing any pending Glide load stops a recycled cell's earlier request from
            // overwriting the add icon.
            Glide.with(context).clear(iv_img);
            iv_img.setImageResource(R.mipmap.ic_add_image);
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addImageListencer != null) addImageListencer.addImageClicked(GridImgAdapter.this);
                }
            });
        }
        return convertView;
    }
}
