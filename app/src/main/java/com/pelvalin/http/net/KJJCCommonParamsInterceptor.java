/*
 * Builds one set of common values, fresh on each call, for request headers, query strings and form
 * bodies. As a LocationListener it also tracks the latest location. Location callbacks write a
 * volatile field and each request reads it once, so coordinates appear only after the first fix.
 */
package com.pelvalin.http.net;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共参数：客户端版本、类型、包名及定位（定位到之后），放在每个请求的请求头里，
 * GET 请求的 URL 参数里，表单和 multipart 请求体里。
 */
public class KJJCCommonParamsInterceptor extends CommonParamsInterceptor implements LocationListener {

    /**
     * It is volatile because location updates and request building may run on different threads.
     * It stays null until the first fix.
     */
    private volatile Location location;

    @Override
    public Map<String, String> getHeaderMap() {
        return commonParams();
    }

    @Override
    public Map<String, String> getQueryParamMap() {
        return commonParams();
    }

    @Override
    public Map<String, String> getFormBodyParamMap(Map<String, String> oldParams) {
        // oldParams is not read here, and the returned map holds only the common values.
        return commonParams();
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    // API 30 以下这三个方法没有默认实现，定位状态变化与公共参数无关。
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private Map<String, String> commonParams() {
        ModelCProxy proxy = ModelCProxy.getInstance();
        Map<String, String> params = new HashMap<>();
        put(params, "versionCode", proxy.getVersionCode());
        put(params, "versionName", proxy.getVersionName());
        put(params, "clienttype", proxy.getClienttype());
        put(params, "packageName", proxy.getPackageName());
        // Read once into a local so that longitude and latitude come from the same fix, even if an
        // update lands mid-call.
        Location location = this.location;
        if (location != null) {
            params.put("longitude", String.valueOf(location.getLongitude()));
            params.put("latitude", String.valueOf(location.getLatitude()));
        }
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
