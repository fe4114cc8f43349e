/* Stand-in for Baidu search's suggestion result (the app's listener receives it but reads nothing). */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
}
