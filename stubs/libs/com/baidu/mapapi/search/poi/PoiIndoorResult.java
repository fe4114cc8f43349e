/* Stand-in for Baidu search's PoiIndoorResult: a listener parameter type; this stand-in never sends one. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
