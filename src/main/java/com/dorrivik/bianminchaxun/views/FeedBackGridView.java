/*
 * A GridView that takes the full height of its content instead of scrolling, so it can sit inside
 * a ScrollView.
 */
package com.dorrivik.bianminchaxun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 图片格子：按内容撑满高度（可放在ScrollView里）
 */
public class FeedBackGridView extends GridView {

    public FeedBackGridView(Context context) {
        super(context);
    }

    public FeedBackGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec can hold (its size field is 30 bits, hence
        // the shift by 2) lets the grid grow to fit every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
