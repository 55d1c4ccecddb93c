/*
 * Holds a nullable userId and type as mutable properties.
 */
package com.pelvalin.http.model.login.request

class UserCenterParam(
        userId: Long?,
        type:Int?
) {
   var userId = userId
   var type= type
}
