/*
 * Response model whose Data payload holds a single Int field, isRegister, starting at 0.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class RetrieveInfo :BaseRespone<RetrieveInfo.Data>(){
    class Data(){
        var isRegister:Int=0
    }
}
