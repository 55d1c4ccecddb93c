/*
 * Typed as BaseRespone over an array of Item, where each Item defaults its numeric fields to 0 and
 * its text fields to null.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class BankListInfo : BaseRespone<Array<BankListInfo.Item>>() {
    class Item{
        var cardId=0
        var coachId=0
        var cardHolderName:String?=null
        var cardNo:String?=null
        var cardBank:String?=null
        var cardBankName:String?=null
        var cardStatus=0
        var createTime:String?=null
        var updateTime:String?=null


    }
}
