/*
 * Builds a Retrofit client from ModelCProxy's base URL and common-params interceptor plus a
 * TokenInterceptor, with an RxJava call adapter and ResponseConverterFactory for bodies, then
 * creates LoginAPI and ApiService proxies from it. One instance is made lazily through the
 * companion, and both getters read from that shared instance.
 */
package com.pelvalin.http.net

import com.pelvalin.http.model.login.LoginAPI
import com.pelvalin.http.model.wallet.ApiService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

class KJJAPIClient private constructor() {

    internal var mainAPI: ApiService

    internal var loginAPI: LoginAPI

    init {
        // The base URL and interceptor are read once here, so later changes in ModelCProxy do not
        // reach this client.
        val retrofit = Retrofit.Builder().baseUrl(
            ModelCProxy.getInstance().domanName
        ).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(ResponseConverterFactory.create()).client(
                OkHttpBrowser.getOkHttpClient(
                    ModelCProxy.getInstance().commonParamsInterceptor,
                    TokenInterceptor()
                )
            ).build()
        loginAPI = retrofit.create(LoginAPI::class.java)
        mainAPI = retrofit.create(ApiService::class.java)
    }



    fun getLoginAPI(): LoginAPI {
        return getInstance()!!.loginAPI
    }

    fun getMainAPI(): ApiService {
        return getInstance()!!.mainAPI
    }

    companion object {
        @Volatile
        private var mInstance: KJJAPIClient? = null

        fun getInstance(): KJJAPIClient? {
            // The outer test skips the lock once built; the inner test stops two racing threads
            // from each constructing a client.
            if (mInstance == null) {
                synchronized(KJJAPIClient::class.java) {
                    if (mInstance == null) {
                        mInstance = KJJAPIClient()
                    }
                }
            }
            return mInstance
        }
    }
}
