/*
 * Plain stand-in for Baidu's GeoCoder (the geocoding service is not rebuilt here). reverseGeoCode answers,
 * on the main thread, with the city near the position (from the city list, else bianmin.city), an address
 * made of city + coordinates text and ten POIs within 500 m; an unusable position answers RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.StubPlaces;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubPois;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { this.listener = listener; }

    /** releases the coder: answers still under way reach no listener */
    public void destroy() { listener = null; }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option == null || option.location == null || !StubPlaces.valid(option.location.latitude, option.location.longitude)) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            double lat = option.location.latitude, lon = option.location.longitude;
            String city = StubPlaces.cityAt(lat, lon);
            result.location = option.location;
            result.address = city + StubPlaces.district(lat, lon) + StubPlaces.street(lat, lon);
            result.poiList = StubPois.around(lat, lon, 500, null, city, 10);
        }
        StubPlaces.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
