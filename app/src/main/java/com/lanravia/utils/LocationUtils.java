/*
 * A singleton keeps a list of listeners and registers each with the system for GPS updates,
 * falling back to network updates. getLngAndLat adds a listener and requests for it at once; init
 * and the two setters re-request for the whole list. Before init nothing is requested, because the
 * location manager is still null, and the stored listeners are served when init runs.
 */
package com.lanravia.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位：用系统 LocationManager 把位置推给登记的监听者（GPS 优先，其次网络）。
 * init 之前登记的监听者在 init 后开始收到位置；没有定位权限时不请求。
 */
public class LocationUtils {

    private static final LocationUtils INSTANCE = new LocationUtils();

    private Context context;
    private LocationManager locationManager;
    /**
     * Defaults: 10 000 ms and 100 m between updates.
     */
    private long times = 10000;
    private float distance = 100;
    private final List<LocationListener> listeners = new ArrayList<>();

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.locationManager = (LocationManager) INSTANCE.context.getSystemService(Context.LOCATION_SERVICE);
        INSTANCE.requestAll();
    }

    public static LocationUtils getInstance() {
        return INSTANCE;
    }

    /** 两次定位的最短间隔（毫秒） */
    public void setTimes(long times) {
        // Re-registering applies the new interval to every listener, since registering a listener
        // again replaces its earlier request.
        this.times = times;
        requestAll();
    }

    /** 两次定位的最短距离（米） */
    public void setDistance(long distance) {
        this.distance = distance;
        requestAll();
    }

    public void getLngAndLat(LocationListener listener) {
        synchronized (listeners) {
            // A listener is never removed here. One passed twice is stored twice, so it keeps one
            // registration but gets the last known location twice per requestAll.
            listeners.add(listener);
        }
        request(listener);
    }

    private void requestAll() {
        synchronized (listeners) {
            for (LocationListener listener : listeners) {
                request(listener);
            }
        }
    }

    private void request(LocationListener listener) {
        // The null check must come before hasPermission, which reads the context that stays null
        // until init.
        if (locationManager == null || !hasPermission()) {
            return;
        }
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            return;
        }
        // The cached fix, if any, goes to the listener right away on the calling thread, before
        // any fresh update arrives.
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            listener.onLocationChanged(last);
        }
        // Updates are delivered on the main looper whatever thread made the request.
        locationManager.requestLocationUpdates(provider, times, distance, listener, Looper.getMainLooper());
    }

    private boolean hasPermission() {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
