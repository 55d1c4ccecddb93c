/*
 * Response model whose nullable Data payload carries a count, mtName, and the Int fields mtType
 * and mtStatus.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class PhoneCountInfo : BaseRespone<PhoneCountInfo.Data?>() {
    class Data {
        var count = 0
        var mtName: String? = null
        var mtType = 0
        var mtStatus = 0
    }
}
