/*
 * Binds message list entries (title, content, creation time) to item_message rows in a
 * RecyclerView.
 */
package com.dorrivik.bianminchaxun.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.R;

import java.util.List;

/**
 * 消息列表适配器，持有界面传入的集合
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private Context context;
    private List<MessageBean.DataEntity.ListEntity> list;

    public MessageAdapter(Context context, List<MessageBean.DataEntity.ListEntity> list) {
        this.context = context;
        // The caller's list is stored by reference, so getItemCount and binding read its current
        // contents. After changing the list, the caller must notify this adapter.
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row use the parent's layout params
        // without attaching it twice.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MessageBean.DataEntity.ListEntity entity = list.get(position);
        holder.tv_title.setText(entity.getTitle());
        holder.tv_content.setText(entity.getContent());
        holder.tv_time.setText(entity.getCreatetime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three text views once per row, so rebinding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_content, tv_time;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
