/* Stand-in for Baidu map's OverlayOptions: the base of the overlays a BaiduMap keeps. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
