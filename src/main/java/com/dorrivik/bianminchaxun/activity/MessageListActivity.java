/*
 * Shows a paged list of messages fetched from the server, with pull-to-refresh starting again at
 * page 1 and pull-up loading the next page while pageNumber is below totalPage. init wires the
 * RecyclerView to the shared AllList and requests the first page, and onStart attaches the two
 * refresh listeners. initData posts pageNumber and pageSize, and its callback merges the parsed
 * page into AllList on the UI thread before notifying the adapter. pageNumber, totalPage and
 * AllList are state shared by the listeners and the network callback.
 */
package com.dorrivik.bianminchaxun.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorrivik.bianminchaxun.utils.Contants;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.utils.OkHttpUtilss;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类的介绍：消息列表
 */
public class MessageListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshview;
    /**
     * The single list given to the adapter; it is only cleared and appended in place, so the
     * adapter always sees the current data.
     */
    private List<MessageBean.DataEntity.ListEntity> AllList;
    private MessageAdapter adapter;
    /**
     * Page sent to the server, starting at 1; refresh resets it to 1 and each load-more adds one.
     */
    private  int pageNumber=1;
    private  String pageSize="10";
    /**
     * Taken from data.total on each successful response; it stays 0 until the first one arrives,
     * so an earlier load-more only closes the footer.
     */
    private int  totalPage;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagelist_activity);

        init();
    }

    private  void  init(){
        findViewById(R.id.iv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView=(RecyclerView)findViewById(R.id.RecyclerView);
        refreshview=(SmartRefreshLayout)findViewById(R.id.SmartRefreshLayout);
        // Created before the adapter so the adapter is built over this same list instance.
        AllList=new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(MessageListActivity.this));
        adapter=new MessageAdapter(MessageListActivity.this,AllList);
        recyclerView.setAdapter(adapter);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
               // Emptying and notifying first clears the screen before the new page 1 arrives.
               AllList.clear();
               adapter.notifyDataSetChanged();
               pageNumber=1;
              initData();
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        refreshview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
               // With totalPage 3, pulls fetch pages 2 and 3; at pageNumber 3 the else branch only
               // closes the indicators.
               if(pageNumber<totalPage){
                   pageNumber=pageNumber+1;
                   initData();
                   Log.i(TAG, "onLoadMore: 执行上拉加载");
                   // The request is asynchronous, so the footer closes before the new page is
                   // added.
                   refreshview.finishLoadMore();
               }else{
                   Log.i(TAG, "onLoadMore: 相等不可刷新");
               // 传入false表示刷新失败
                   refreshview.finishRefresh(2000,true);
                   refreshview.finishLoadMore();
               }
            }
        });

    }

    private  void  initData(){
        Map<String, String> param = new HashMap<>();
        param.put("pageNumber", ""+pageNumber);
        param.put("pageSize", pageSize);
        String json = new Gson().toJson(param);
        Log.i(TAG, "instanceUp: 消息列表"+json);
        // OkHttp calls these callbacks on a background thread, so list and adapter changes are
        // posted with runOnUiThread.
        OkHttpUtilss.postKeyValuePairAsync(Contants.HOST + "appmessage/getMessageList.bm", param, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                refreshview.finishRefresh();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancle(MessageListActivity.this);
                        Toast.makeText(MessageListActivity.this,"网络连接失败！请检查网络连接",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                refreshview.finishRefresh();
                final String result = response.body().string();
                Log.i(TAG, "onResponse: 消息列表"+result);
                Gson gson = new Gson();
                final MessageBean messageBean = gson.fromJson(result, MessageBean.class);
                // A state of 0 means success; any other state shows the server's message instead.
                if (((messageBean.getState() + "")).equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(messageBean.getData()!=null){
                                totalPage=messageBean.getData().getTotal();
                                // Page 1 replaces the list rather than appending, e.g. the first
                                // response after a refresh.
                                if(("" + pageNumber).equals("1")){
                                    AllList.clear();
                                }
                                AllList.addAll(messageBean.getData().getList());
                            }
                            else {
                                // A successful response with no data empties the list.
                                AllList.clear();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MessageListActivity.this, messageBean.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });

    }
}
