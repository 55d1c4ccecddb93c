package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

/**
 * Payload is a nullable array, so check it before use.
 */
class WithListInfo : BaseRespone<Array<WithListInfo.Item>?>() {
    class Item(){
        /**
         * withdrawId starts as null, while cardId and coachId start at 0.
         */
        var withdrawId : Long? = null
        var cardId = 0
        var coachId = 0
        var money  = 0.0
        var withdrawStatus = 0
        var createTime: String? = null
        var updateTime: String? = null
        var withdrawInfo: String? = null
        var recordsInfo: String? = null
    }


}
