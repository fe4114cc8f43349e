/*
 * Plain stand-in for Baidu's SuggestionSearch: the app only creates it, sets its listener and destroys it (it never asks
 * for suggestions), so it just keeps the listener.
 */
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() { return new SuggestionSearch(); }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) { this.listener = listener; }

    public void destroy() { listener = null; }
}
