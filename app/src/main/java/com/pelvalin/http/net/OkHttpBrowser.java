package com.pelvalin.http.net;

import android.location.LocationListener;
import android.util.Log;

import com.lanravia.utils.LocationUtils;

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
     * Cookies are keyed by the exact HttpUrl, including path and query, and are returned only for
     * that same URL. Each save replaces the stored list, and the store lives only in memory.
     */
    private CookieJar mCookieJar = new CookieJar() {
        private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookie) {
            cookieStore.put(url, cookie);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = cookieStore.get(url);
            return cookies != null ? cookies : new ArrayList<Cookie>();
        }
    };
    OkHttpClient mOkHttpClient;

    /**
     * 获取 {@link OkHttpClient} 实例
     */
    public static OkHttpClient getOkHttpClient(Interceptor CommonParamsInterceptor,Interceptor interceptor) {

        // Every call builds a new OkHttpBrowser, so each client gets its own cookie store.
        return new OkHttpBrowser(CommonParamsInterceptor,interceptor).mOkHttpClient;
    }

    private OkHttpBrowser(Interceptor CommonParamsInterceptor,Interceptor interceptor) {
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        // BODY level writes full headers and bodies to Log.d.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        KJJCCommonParamsInterceptor interceptor1=new KJJCCommonParamsInterceptor();
        // The cast requires KJJCCommonParamsInterceptor to implement LocationListener; otherwise
        // it throws ClassCastException.
        LocationUtils.getInstance().getLngAndLat((LocationListener) interceptor1);

        if (mOkHttpClient == null) {
            // Application interceptors run in the order added: interceptor1, then interceptor. The
            // network logger sees the final request.
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .cookieJar(mCookieJar)
                    .addNetworkInterceptor(loggingInterceptor)
                    .addInterceptor(interceptor1)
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
