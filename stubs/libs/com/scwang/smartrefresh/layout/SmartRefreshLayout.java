/*
 * Replacement for SmartRefreshLayout 1.x (not served): a FrameLayout (usable from layout XML) around the
 * content list. autoRefresh() / autoLoadMore() start a refresh / load-more and call its listener; the
 * finish methods end it (from any thread, after the given delay) and record whether it succeeded.
 * There is no pull gesture and no header or footer view.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private volatile boolean refreshing, loading, lastRefreshSucceeded = true;
    private volatile int refreshCount, loadMoreCount;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) { refreshListener = listener; }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) { loadMoreListener = listener; }

    /** starts a refresh (unless one is running) and calls the refresh listener; false when nothing started */
    public boolean autoRefresh() {
        if (refreshing || loading) return false;
        refreshing = true;
        refreshCount++;
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    /** starts loading more (unless busy) and calls the load-more listener; false when nothing started */
    public boolean autoLoadMore() {
        if (refreshing || loading || loadMoreListener == null) return false;
        loading = true;
        loadMoreCount++;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() { return finishRefresh(0, true); }

    @Override
    public RefreshLayout finishRefresh(boolean success) { return finishRefresh(0, success); }

    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        final int count = refreshCount;
        finish(delayed, new Runnable() {
            @Override
            public void run() {
                if (count != refreshCount) return; // a later refresh has started since
                refreshing = false;
                lastRefreshSucceeded = success;
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        final int count = loadMoreCount;
        finish(0, new Runnable() {
            @Override
            public void run() {
                if (count == loadMoreCount) loading = false;
            }
        });
        return this;
    }

    public boolean isRefreshing() { return refreshing; }

    public boolean isLoading() { return loading; }

    /** whether the last finished refresh was reported as a success */
    public boolean isLastRefreshSucceeded() { return lastRefreshSucceeded; }

    private void finish(int delayed, Runnable r) {
        if (delayed <= 0 && Looper.myLooper() == Looper.getMainLooper()) r.run();
        else main.postDelayed(r, Math.max(0, delayed));
    }
}
