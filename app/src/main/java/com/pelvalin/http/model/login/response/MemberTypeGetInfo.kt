/*
 * Response model whose payload is a nullable ArrayList of Data entries, each a record of ids,
 * money amounts, counts, flags and display text.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone
import java.util.ArrayList

/**
 * Payload is a nullable list, so check it before use.
 */
class MemberTypeGetInfo : BaseRespone<ArrayList<MemberTypeGetInfo.Data>?>() {
    class Data() {
        var mtId: Long? = null
        var name: String? = null
        var createTime: String? = null
        var operationTime: String? = null
        var type = 0
        /**
         * Unlike the nullable mtId, amount and giftAmount are non-null Doubles that start at 0.0,
         * so an unset value reads the same as zero.
         */
        var amount = 0.0
        var giftAmount = 0.0
        var duration = 0
        var isPermanent = 0

        var sort = 0
        var picUrl: String? = null
        var description: String? = null
        var breakRate: Int = 0
        var enable: Int = 0
        /**
         * status is a Boolean, while enable and isPermanent are Ints, so each needs its own kind
         * of check.
         */
        var status :Boolean=false

        var h5Url:String?=null
    }
}
