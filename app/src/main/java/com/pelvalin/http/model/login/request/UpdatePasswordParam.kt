/*
 * Carries nullable userName, password and code values, each mutable after construction.
 */
package com.pelvalin.http.model.login.request

class UpdatePasswordParam(
        userName:String?,
        password:String?,
        code:String?
) {
   var userName= userName
   var password = password
   var code = code

}
