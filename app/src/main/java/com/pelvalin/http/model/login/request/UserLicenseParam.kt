/*
 * Holds a nullable userId with identityFront and identityHandheld strings, all mutable.
 */
package com.pelvalin.http.model.login.request

class UserLicenseParam(
        userId: Long?,
        identityFront:String?,
       identityHandheld:String?
) {
   var userId = userId
   var identityFront = identityFront
   var identityHandheld = identityHandheld
}
