/*
 * Carries a nullable code and msgId as mutable constructor-set properties.
 */
package com.pelvalin.http.model.login.request

class SendValidSmsCodeParam(
        code:String?,
        msgId:String?
) {
   var code = code
   var msgId= msgId

}
