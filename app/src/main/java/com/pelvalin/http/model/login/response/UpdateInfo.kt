/*
 * Response model whose nullable Data payload holds the Int codes vId, clientCategory, updateStatus
 * and versionStatus plus nullable strings versionNumber, updateDescription, apkUrl and createTime.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class UpdateInfo : BaseRespone<UpdateInfo.Data?>() {
    class Data {
        var vId = 0

        var clientCategory = 0

        var versionNumber: String? = null

        var updateDescription: String? = null

        var apkUrl: String? = null

        var updateStatus = 0

        var versionStatus = 0

        var createTime: String? = null

    }
}
