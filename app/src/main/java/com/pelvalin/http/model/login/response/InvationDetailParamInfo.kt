/*
 * Response whose BaseRespone payload is an Array of Item rows pairing level, count and money.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class InvationDetailParamInfo : BaseRespone<Array<InvationDetailParamInfo.Item>>() {
    class Item {
        var count: Int = 0;
        var level: String? = null;
        var money: Double = 0.0
    }
}
