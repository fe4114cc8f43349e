/* Stand-in for Baidu search's POI sort order. */
package com.baidu.mapapi.search.poi;

public enum PoiSortType { comprehensive }
