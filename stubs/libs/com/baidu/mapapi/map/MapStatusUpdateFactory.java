/* Stand-in for Baidu map's MapStatusUpdateFactory: updates to a whole status or to a new centre. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status.target, status.zoom);
    }

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return latLng == null ? null : new MapStatusUpdate(latLng, -1);
    }
}
