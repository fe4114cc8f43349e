/* Stand-in for Baidu search's PoiInfo: one point of interest in public fields. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String uid, name, address, city, phoneNum, postCode;
    public LatLng location;

    public String getName() { return name; }

    @Override
    public String toString() {
        return "PoiInfo{name=" + name + ", address=" + address + ", location=" + location + "}";
    }
}
