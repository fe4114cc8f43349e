/*
 * Shared helper of the Baidu search stand-ins (not a Baidu class): makes the points of interest a search
 * answers with, spread around a centre within a radius, named from a keyword or by their address.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.StubPlaces;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class StubPois {
    private StubPois() {
    }

    /** count POIs around (lat, lon) within radius metres; named "keyword" / "keyword(n号)", or by their address when keyword is null */
    public static List<PoiInfo> around(double lat, double lon, int radius, String keyword, String city, int count) {
        List<PoiInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            double[] p = i == 0 ? new double[]{lat, lon} : StubPlaces.offset(lat, lon, radius * (double) i / count, i * 137.5);
            PoiInfo poi = new PoiInfo();
            poi.address = city + StubPlaces.district(p[0], p[1]) + StubPlaces.street(p[0], p[1]);
            poi.name = keyword == null ? poi.address : i == 0 ? keyword : String.format(Locale.US, "%s(%d号)", keyword, i + 1);
            poi.city = city;
            poi.location = new LatLng(p[0], p[1]);
            poi.uid = String.format(Locale.US, "stub-%.5f-%.5f", p[0], p[1]);
            poi.phoneNum = "";
            poi.postCode = "";
            list.add(poi);
        }
        return list;
    }
}
