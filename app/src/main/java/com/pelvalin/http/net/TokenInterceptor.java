/*
 * Passes each request down the chain unchanged and returns its response, adding no token or
 * header.
 */
package com.pelvalin.http.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {

    public static final String TAG = "TokenInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
