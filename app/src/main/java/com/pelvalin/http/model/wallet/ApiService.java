/*
 * Declares one Retrofit GET call whose rx Observable is typed to emit a String.
 */
package com.pelvalin.http.model.wallet;

import retrofit2.http.GET;

import rx.Observable;

public interface ApiService {

    String HOST = "http://app.example/";

    /**
     * The annotation holds a full URL, so Retrofit does not apply the base URL to this call.
     */
    @GET("http://203.0.113.10:8085/glub-app/v2/api-docs")
    Observable<String> getJson();

}
