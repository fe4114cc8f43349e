/* Stand-in for Baidu map's BitmapDescriptor: remembers the drawable resource of a marker icon. */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
