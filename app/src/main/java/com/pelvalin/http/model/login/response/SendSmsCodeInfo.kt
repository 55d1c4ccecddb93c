/*
 * The payload type is a nullable String, so the nested Data class holding msgId is not the payload
 * type.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class SendSmsCodeInfo :BaseRespone<String?>(){
    class Data(){
        var msgId:String?=null
    }
}
