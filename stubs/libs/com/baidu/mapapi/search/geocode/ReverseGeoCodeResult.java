/* Stand-in for Baidu search's reverse geocode result: the address of a position and the POIs around it. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    String address;
    LatLng location;
    List<PoiInfo> poiList;

    public String getAddress() { return address; }

    public LatLng getLocation() { return location; }

    public List<PoiInfo> getPoiList() { return poiList; }
}
