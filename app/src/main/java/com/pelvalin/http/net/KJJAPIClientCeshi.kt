/*
 * Keeps its own lazily created singleton, separate from KJJAPIClient's, so using both classes
 * builds two Retrofit instances with the same base URL, interceptors, RxJava adapter and
 * ResponseConverterFactory. LoginAPI and ApiService proxies are created once from that Retrofit
 * instance.
 */
package com.pelvalin.http.net

import com.pelvalin.http.model.login.LoginAPI
import com.pelvalin.http.model.wallet.ApiService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

class KJJAPIClientCeshi private constructor() {

    internal var mainAPI: ApiService

    internal var loginAPI: LoginAPI

    init {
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



    /**
     * Reads through getInstance() rather than this object, so every caller shares the same
     * LoginAPI proxy.
     */
    fun getLoginAPI(): LoginAPI {
        return getInstance()!!.loginAPI
    }

    fun getMainAPI(): ApiService {
        return getInstance()!!.mainAPI
    }

    companion object {
        /**
         * Volatile lets threads that skip the lock see a fully built instance once another thread
         * has assigned it.
         */
        @Volatile
        private var mInstance: KJJAPIClientCeshi? = null

        fun getInstance(): KJJAPIClientCeshi? {
            if (mInstance == null) {
                synchronized(KJJAPIClientCeshi::class.java) {
                    if (mInstance == null) {
                        mInstance = KJJAPIClientCeshi()
                    }
                }
            }
            return mInstance
        }
    }
}
