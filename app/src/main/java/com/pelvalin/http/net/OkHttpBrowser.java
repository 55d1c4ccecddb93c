package com.pelvalin.http.net;

import android.location.LocationListener;
import android.util.Log;

import com.lanravia.utils.LocationUtils;
import com.pelvalin.http.BuildConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Desc: 封装{@link OkHttpClient} 相关配置信息
 */

public class OkHttpBrowser {

    /**
     * Cookies are keyed by domain, path and name, so a new one replaces only its namesake, and are
     * returned for every URL that they match. The store lives only in memory.
     */
    private CookieJar mCookieJar = new CookieJar() {
        private final HashMap<String, Cookie> cookieStore = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookie) {
            for (Cookie c : cookie) {
                cookieStore.put(c.domain() + c.path() + ";" + c.name(), c);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<Cookie>();
            for (Cookie c : cookieStore.values()) {
                if (c.matches(url)) {
                    cookies.add(c);
                }
            }
            return cookies;
        }
    };
    OkHttpClient mOkHttpClient;

    /**
     * 获取 {@link OkHttpClient} 实例
     */
    public static OkHttpClient getOkHttpClient(Interceptor commonParamsInterceptor,Interceptor interceptor) {

        // Every call builds a new OkHttpBrowser, so each client gets its own cookie store.
        return new OkHttpBrowser(commonParamsInterceptor,interceptor).mOkHttpClient;
    }

    private OkHttpBrowser(Interceptor commonParamsInterceptor,Interceptor interceptor) {
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        // BODY level writes full headers and bodies to Log.d, so only a debug build logs.
        loggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // The given common-params interceptor, else the default one, which takes the location.
        Interceptor paramsInterceptor = commonParamsInterceptor != null ? commonParamsInterceptor : new KJJCCommonParamsInterceptor();
        if (paramsInterceptor instanceof LocationListener) {
            LocationUtils.getInstance().getLngAndLat((LocationListener) paramsInterceptor);
        }

        if (mOkHttpClient == null) {
            // Application interceptors run in the order added: paramsInterceptor, then interceptor.
            // The network logger sees the final request.
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .cookieJar(mCookieJar)
                    .addNetworkInterceptor(loggingInterceptor)
                    .addInterceptor(paramsInterceptor)
                    .addInterceptor(interceptor)
                    .build();
        }
    }

    public class HttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            Log.d("Okhttp3", message);
        }
    }

}
