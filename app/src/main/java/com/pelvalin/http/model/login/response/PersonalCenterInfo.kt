/*
 * Response model whose nullable Data payload gathers a user's identifiers, display fields,
 * balances, counters and status values.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class PersonalCenterInfo : BaseRespone<PersonalCenterInfo.Data?>() {
    class Data {
        var userId: Long? = null
        var nickname: String? = null
        var headPortraitUrl: String? = null
        var mtId: Long? = null
        var vipName: String? = null
        var effectiveTime: String? = null
        var frequency = 0
        var balance = 0.0
        var profitBalance = 0.0
        var chatNum = 0
        var callNums = 0
        var resumeNum = 0

        var invitationUrl: String? = null
        /**
         * compStatus and personStatus start at -1, unlike the other Int fields here, which start
         * at 0.
         */
        var compStatus = -1
        var personStatus = -1
        /**
         * invitationProfit and resumeProfit are nullable Doubles, unlike balance and
         * profitBalance, so callers must handle null.
         */
        var invitationProfit: Double? = null
        var resumeProfit: Double? = null
        var invitationCode: String? = null

        //百分比
        var percentage: String? = null


        var chatEffectiveTime: String? = null

        var seePhoneNum = 0
        var interviewNum = 0
        var chatId = 0
        var positNum = 0
        /**
         * resumeStatus is a nullable Boolean that starts as false, so it can be false, true or
         * null.
         */
        var resumeStatus: Boolean? = false

    }
}
