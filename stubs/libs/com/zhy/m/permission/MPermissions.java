/*
 * Replacement for MPermissions (com.zhy.m.permission, not served). requestPermissions calls the activity's
 * proxy grant(...) at once when every permission is already held, its rationale(...) when the proxy asks for
 * one and the system would show it, and otherwise asks for the missing ones through ActivityCompat.
 * onRequestPermissionsResult then calls grant or denied. The proxy is the class named
 * "<activity class>$$PermissionProxy", found by reflection (there is no annotation processor).
 */
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MPermissions {
    private static final Map<Class<?>, PermissionProxy<Object>> PROXIES = new HashMap<>();

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions)
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        PermissionProxy<Object> proxy = proxyOf(activity);
        if (missing.isEmpty()) {
            proxy.grant(activity, requestCode);
            return;
        }
        if (proxy.needShowRationale(requestCode)) {
            for (String p : missing)
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    proxy.rationale(activity, requestCode);
                    return;
                }
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults != null && grantResults.length > 0;
        for (int i = 0; granted && i < grantResults.length; i++) granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
        PermissionProxy<Object> proxy = proxyOf(activity);
        if (granted) proxy.grant(activity, requestCode);
        else proxy.denied(activity, requestCode);
    }

    @SuppressWarnings("unchecked")
    private static synchronized PermissionProxy<Object> proxyOf(Object source) {
        Class<?> type = source.getClass();
        PermissionProxy<Object> proxy = PROXIES.get(type);
        if (proxy == null) {
            try {
                proxy = (PermissionProxy<Object>) Class.forName(type.getName() + "$$PermissionProxy", true, type.getClassLoader()).newInstance();
            } catch (Exception e) {
                throw new RuntimeException("no permission proxy for " + type.getName(), e);
            }
            PROXIES.put(type, proxy);
        }
        return proxy;
    }
}
