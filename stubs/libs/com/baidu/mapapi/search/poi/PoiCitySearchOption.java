/* Stand-in for Baidu search's in-city search option: the city and keyword. */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String city, keyword;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
