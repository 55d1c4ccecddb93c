/*
 * Response model whose nullable Data payload holds findStatus and days as Ints starting at 0, plus
 * a nullable userName.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class UserIsIdentityInfo :BaseRespone<UserIsIdentityInfo.Data?>(){
    class Data(){
        var findStatus = 0
        var userName: String? = null
        var days = 0
    }
}
