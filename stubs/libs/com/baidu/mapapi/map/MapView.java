/*
 * Plain stand-in for Baidu's MapView: an ordinary View (usable from layout XML) that draws no map and owns
 * a BaiduMap keeping the state it is given.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();
    private boolean scaleControl = true, zoomControls = true;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() { return map; }

    public void showScaleControl(boolean show) { scaleControl = show; }

    public void showZoomControls(boolean show) { zoomControls = show; }

    /** the map is released with its screen; this one holds nothing to release */
    public void onDestroy() {
    }
}
