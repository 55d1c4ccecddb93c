/*
 * Typed as BaseRespone over Data, where charge and balance default to 0.0 and cardId to 0 until
 * assigned.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class ChackCanOrderInfo : BaseRespone<ChackCanOrderInfo.Data>() {
    class Data{
        var charge=0.0
        var cardHolderName:String?=null
        var cardNo:String?=null
        var cardBank:String?=null
        var cardBankName:String?=null
        var balance =0.0
        var cardId =0

    }
}
