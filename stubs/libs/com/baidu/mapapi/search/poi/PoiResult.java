/* Stand-in for Baidu search's POI search result: the POIs found. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> pois;

    public List<PoiInfo> getAllPoi() { return pois; }
}
