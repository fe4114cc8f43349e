/*
 * Plain stand-in for Baidu's PoiSearch (the POI service is not rebuilt here). It answers on the main thread
 * with ten POIs named from the keyword: around the given centre within the radius (searchNearby), or around
 * the city's centre from the city list (searchInCity). An empty keyword or a missing centre answers
 * RESULT_NOT_FOUND with no POIs.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.StubPlaces;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubPois;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() { return new PoiSearch(); }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) { this.listener = listener; }

    /** releases the search: answers still under way reach no listener */
    public void destroy() { listener = null; }

    public boolean searchNearby(PoiNearbySearchOption option) {
        PoiResult result = new PoiResult();
        if (option == null || empty(option.keyword) || option.location == null
                || !StubPlaces.valid(option.location.latitude, option.location.longitude)) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            double lat = option.location.latitude, lon = option.location.longitude;
            result.pois = StubPois.around(lat, lon, Math.max(1, option.radius), option.keyword.trim(), StubPlaces.cityAt(lat, lon), 10);
        }
        deliver(result);
        return true;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        PoiResult result = new PoiResult();
        if (option == null || empty(option.keyword)) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            double[] c = StubPlaces.cityCenter(option.city);
            String city = empty(option.city) ? StubPlaces.cityAt(c[0], c[1]) : option.city.trim();
            result.pois = StubPois.around(c[0], c[1], 3000, option.keyword.trim(), city, 10);
        }
        deliver(result);
        return true;
    }

    private void deliver(final PoiResult result) {
        StubPlaces.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
