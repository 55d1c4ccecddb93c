/*
 * Holds a non-null clientCategory and a nullable currentVersionNumber.
 */
package com.pelvalin.http.model.login.request

class UpdateParam(
        clientCategory:Int,
        currentVersionNumber:String?
) {
   var clientCategory= clientCategory
   var currentVersionNumber= currentVersionNumber

}
