/*
 * Response model whose payload is typed as a non-null Data holding two Int fields that start at 0
 * and two nullable strings.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class LookPhoneInfo : BaseRespone<LookPhoneInfo.Data>() {
    class Data {
        var days = 0
        var userName: String? = null
        var wxName: String? = null
        var findStatus = 0
    }
}
