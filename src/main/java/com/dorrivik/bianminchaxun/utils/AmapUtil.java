/*
 * Finds which of the three map packages in MAPS are installed and opens navigation in one of them
 * through its URI scheme. Each navigation method builds its scheme URI, and start sends it as a
 * view intent restricted to that app's package.
 */
package com.dorrivik.bianminchaxun.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图导航：查找已安装的地图软件并启动其导航
 */
public class AmapUtil {
    private static final String[] MAPS = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"};

    //已安装的地图软件包名
    public static List<String> isAvilibleList(Context context) {
        List<String> installed = new ArrayList<>();
        List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
        // The outer loop over MAPS keeps results in MAPS order, whatever order the system lists
        // packages in, and each name is added at most once because installed package names are
        // unique.
        for (String map : MAPS) {
            for (PackageInfo info : infos) {
                if (map.equals(info.packageName)) {
                    installed.add(map);
                }
            }
        }
        return installed;
    }

    //百度地图导航
    public static void goToBaiduNaviActivity(Context context, double originLat, double originLon, double desLat, double desLon, String mode) {
        // Coordinates are joined as lat,lon with Double.toString, so 39.9 prints as 39.9 while
        // values below 0.001 print in scientific form; mode is inserted unencoded.
        String uri = "baidumap://map/direction?origin=" + originLat + "," + originLon
                + "&destination=" + desLat + "," + desLon + "&mode=" + mode;
        start(context, uri, "com.baidu.BaiduMap");
    }

    //高德地图导航
    public static void goToGaodeNaviActivity(Context context, String sourceApplication, String poiname, String lat, String lon, String dev, String style) {
        // Every value is joined as given, so a null argument appears as the text null.
        String uri = "androidamap://navi?sourceApplication=" + sourceApplication + "&poiname=" + poiname
                + "&lat=" + lat + "&lon=" + lon + "&dev=" + dev + "&style=" + style;
        start(context, uri, "com.autonavi.minimap");
    }

    //腾讯地图导航
    public static void invokeNavi(Context context, String type, String fromcoord, String from, String policy,
                                  String to, String tocoord, String coordType, String referer) {
        // type is placed first unencoded; every other parameter goes through append.
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=" + type);
        append(uri, "from", from);
        append(uri, "fromcoord", fromcoord);
        append(uri, "policy", policy);
        append(uri, "to", to);
        append(uri, "tocoord", tocoord);
        append(uri, "coord_type", coordType);
        append(uri, "referer", referer);
        start(context, uri.toString(), "com.tencent.map");
    }

    /**
     * Null or empty values are left out, and kept values are percent-encoded: from set to My Home
     * adds &from=My%20Home.
     */
    private static void append(StringBuilder uri, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            uri.append("&").append(key).append("=").append(Uri.encode(value));
        }
    }

    private static void start(Context context, String uri, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // With the package set, startActivity throws ActivityNotFoundException when that app is
        // missing instead of offering another handler.
        intent.setPackage(pkg);
        context.startActivity(intent);
    }
}
