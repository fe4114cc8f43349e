/*
 * Shared helper of the Baidu stand-ins (not a Baidu class): the configured position (system properties
 * bianmin.lat / bianmin.lon) and city (bianmin.city, default 北京市), city centres from the city list data
 * file beside the city picker stand-in, the computed street text of a position, and main-thread delivery.
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class StubPlaces {
    /** Beijing's centre, the map's default target */
    public static final double DEFAULT_LAT = 39.915, DEFAULT_LON = 116.404;
    private static List<String[]> cities;

    private StubPlaces() {
    }

    /** the device position from bianmin.lat / bianmin.lon, or null when unset or unreadable */
    public static double[] devicePosition() {
        try {
            String lat = System.getProperty("bianmin.lat"), lon = System.getProperty("bianmin.lon");
            if (lat == null || lon == null) return null;
            return new double[]{Double.parseDouble(lat.trim()), Double.parseDouble(lon.trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String configuredCity() {
        return System.getProperty("bianmin.city", "北京市");
    }

    public static boolean valid(double lat, double lon) {
        return Math.abs(lat) > 1e-6 && Math.abs(lat) <= 90 && Math.abs(lon) > 1e-6 && Math.abs(lon) <= 180;
    }

    /** the listed city within about 50 km of the position, else the configured city */
    public static String cityAt(double lat, double lon) {
        String best = null;
        double bestDist = 0.5;
        for (String[] c : cities()) {
            double d = Math.hypot(Double.parseDouble(c[2]) - lat, Double.parseDouble(c[3]) - lon);
            if (d < bestDist) {
                bestDist = d;
                best = c[1];
            }
        }
        return best != null ? best : configuredCity();
    }

    /** the centre of a listed city (matched with or without its 市), else the device position or Beijing */
    public static double[] cityCenter(String name) {
        if (name != null) {
            String n = name.trim().replaceAll("市$", "");
            for (String[] c : cities())
                if (!n.isEmpty() && c[1].replaceAll("市$", "").equals(n))
                    return new double[]{Double.parseDouble(c[2]), Double.parseDouble(c[3])};
        }
        double[] device = devicePosition();
        return device != null ? device : new double[]{DEFAULT_LAT, DEFAULT_LON};
    }

    public static String district(double lat, double lon) {
        return "城区";
    }

    public static String street(double lat, double lon) {
        return String.format(Locale.US, "北纬%.4f东经%.4f", lat, lon);
    }

    /** a point at the given distance (metres) and bearing (degrees) from a position */
    public static double[] offset(double lat, double lon, double metres, double degrees) {
        double rad = Math.toRadians(degrees);
        double dLat = metres * Math.cos(rad) / 111000.0;
        double dLon = metres * Math.sin(rad) / (111000.0 * Math.max(0.1, Math.cos(Math.toRadians(lat))));
        return new double[]{lat + dLat, lon + dLon};
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static synchronized List<String[]> cities() {
        if (cities != null) return cities;
        cities = new ArrayList<>();
        InputStream in = StubPlaces.class.getResourceAsStream("/com/lljjcoder/style/citylist/cities.txt");
        if (in == null) return cities;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = r.readLine()) != null) {
                String[] f = line.trim().split(",");
                if (f.length == 4 && !line.startsWith("#")) cities.add(f);
            }
        } catch (Exception ignored) {
        }
        return cities;
    }
}
