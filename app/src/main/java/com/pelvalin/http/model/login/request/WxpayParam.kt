/*
 * Holds mtId and userId, while coachId stays null unless the three-argument constructor supplies
 * it.
 */
package com.pelvalin.http.model.login.request

class WxpayParam(
        mtId:Long?,
        userId:Long?
) {
   var mtId= mtId
   var userId = userId
   var coachId:Long?=null
   constructor(
           mtId:Long?,
           userId:Long?,
           coachId:Long?
   ) : this(mtId,userId) {
      this.coachId = coachId

   }
}
