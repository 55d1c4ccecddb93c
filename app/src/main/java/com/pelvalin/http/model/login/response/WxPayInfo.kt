/*
 * Response model whose nullable Data payload holds eight nullable strings, including timestamp,
 * which is kept as text rather than a number.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class WxPayInfo : BaseRespone<WxPayInfo.Data?>() {
    class Data {
        var packageStr: String? = null
        var partnerId: String? = null
        var appId: String? = null
        var prepayId: String? = null
        var nonceStr: String? = null
        var timestamp: String? = null
        var sign: String? = null
        var orderNo :String?=null
    }
}
