/*
 * Response model whose nullable Data payload holds a nullable pathUrl and an Int timeConsuming
 * that starts at 0.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class UpLoadFileInfo : BaseRespone<UpLoadFileInfo.Data?>() {
    class Data {
        var pathUrl: String? = null
        var timeConsuming =0
    }
}
