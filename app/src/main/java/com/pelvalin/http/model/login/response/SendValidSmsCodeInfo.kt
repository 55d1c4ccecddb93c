/*
 * Response model whose Data payload holds one Boolean, valid, which starts as false.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class SendValidSmsCodeInfo :BaseRespone<SendValidSmsCodeInfo.Data>(){
    class Data(){
        var valid:Boolean=false
    }
}
