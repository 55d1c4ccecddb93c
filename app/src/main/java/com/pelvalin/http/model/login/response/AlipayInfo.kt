/*
 * Typed as BaseRespone over the nested Data, which holds nullable orderNo and str.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class AlipayInfo : BaseRespone<AlipayInfo.Data>() {
    class Data{
        var orderNo:String?=null
        var str:String?=null
    }
}
