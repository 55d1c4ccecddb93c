/*
 * Carries bank card fields as nullable, mutable properties copied straight from the constructor
 * arguments.
 */
package com.pelvalin.http.model.login.request

class UpdateBankParam(
        cardId:Int?,
        userId:Long?,
        cardStatus:Int?,
        cardBank:String?,
        cardBankName:String?,
        cardHolderName:String?,
        cardNo:String?
) {
   var cardId= cardId
   /**
    * The userId argument is stored under the property name coachId.
    */
   var coachId = userId
   var cardStatus = cardStatus
   var cardBank = cardBank
   var cardBankName = cardBankName
   var cardHolderName = cardHolderName
   var cardNo = cardNo

}
