/*
 * Plain stand-in for Baidu's LocationClient, a location device. After start() it reports a fix to every
 * registered listener on the main thread, and again every scan span (when it is 1000 ms or more) until stop().
 * The position comes from the system properties bianmin.lat / bianmin.lon, the city from bianmin.city
 * (when unset: the listed city near the position, else 北京市); without a position the fix is a failure
 * (type 62, coordinates 4.9E-324, no address).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StubPlaces;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = locate();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                if (!started) break;
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        double[] pos = StubPlaces.devicePosition();
        if (pos == null || !StubPlaces.valid(pos[0], pos[1])) return location;
        location.locType = BDLocation.TypeNetWorkLocation;
        location.latitude = pos[0];
        location.longitude = pos[1];
        location.radius = 30f;
        if (option.needAddress) {
            location.city = System.getProperty("bianmin.city") != null ? StubPlaces.configuredCity() : StubPlaces.cityAt(pos[0], pos[1]);
            location.district = StubPlaces.district(pos[0], pos[1]);
            location.street = StubPlaces.street(pos[0], pos[1]);
        }
        return location;
    }
}
