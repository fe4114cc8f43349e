/*
 * Plain stand-in for Baidu's BaiduMap: keeps the map status, overlays and my-location data it is given.
 * animateMapStatus moves the status and reports the move (start, change, finish) to the status listener on
 * the main thread, as a finished camera move does; setMapStatus applies the status silently.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.StubPlaces;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    /** the reason a status change reports for a move the app asked for */
    private static final int REASON_DEVELOPER_ANIMATION = 2;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private MapStatus status = new MapStatus(new LatLng(StubPlaces.DEFAULT_LAT, StubPlaces.DEFAULT_LON), 12f);
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private OnMapStatusChangeListener statusListener;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;

    BaiduMap() {
    }

    public MapStatus getMapStatus() { return status; }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) status = update.apply(status);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        final MapStatus from = status;
        final MapStatus to = update.apply(status);
        status = to;
        StubPlaces.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = statusListener;
                if (l == null) return;
                l.onMapStatusChangeStart(from);
                l.onMapStatusChangeStart(from, REASON_DEVELOPER_ANIMATION);
                l.onMapStatusChange(to);
                l.onMapStatusChangeFinish(to);
            }
        });
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) { statusListener = listener; }

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) { myLocationConfiguration = configuration; }

    public void setMyLocationData(MyLocationData data) { myLocationData = data; }

    public MyLocationData getLocationData() { return myLocationData; }

    public void addOverlay(OverlayOptions options) {
        if (options != null) overlays.add(options);
    }

    public void clear() { overlays.clear(); }

    /** the overlays added since the last clear() (stand-in only, for tests) */
    public List<OverlayOptions> getOverlays() { return new ArrayList<>(overlays); }
}
