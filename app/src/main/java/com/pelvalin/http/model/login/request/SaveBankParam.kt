/*
 * Carries the fields for binding a bank card to a coach: coachId, card bank, holder name, card
 * number and bank name. The init block copies each one unchanged from the constructor, and all of
 * them may be null.
 */
package com.pelvalin.http.model.login.request

/**
 * @description 绑定 银行卡
 */
class SaveBankParam(coachId: Long?, cardBank: String?, cardHolderName: String?, cardNo: String?, cardBankName: String?) {
    var coachId: Long? = null
    var cardBank: String? = null
    var cardHolderName: String? = null
    var cardNo: String? = null
    var cardBankName: String?= null

    init {
        this.coachId = coachId
        this.cardBank = cardBank
        this.cardHolderName = cardHolderName
        this.cardNo = cardNo
        this.cardBankName = cardBankName
    }
}
