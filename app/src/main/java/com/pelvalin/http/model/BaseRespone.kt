/*
 * A generic serializable response holding the payload, a cache flag, a status code and a message.
 */
package com.pelvalin.http.model

import java.io.Serializable

open class BaseRespone<T> : Serializable {
    var data: T? = null
    var isCacheData = false
    var code:Int ?= null

    var msg: String? = null

}
