/*
 * Carries a userId plus identityName, identityNumber and the identityFront, identityReverse and
 * identityHandheld strings, all nullable and mutable.
 */
package com.pelvalin.http.model.login.request

class UserAuthParam(
        userId:Long?,
        identityName:String?,
        identityNumber:String?,
        identityFront:String?,
        identityReverse:String?,
        identityHandheld:String?
) {
   var userId= userId
   var identityName = identityName
   var identityNumber = identityNumber
   var identityFront = identityFront
   var identityReverse = identityReverse
   var identityHandheld = identityHandheld

}
