/*
 * Stores userId in a private property, so no getter exposes it outside the class.
 */
package com.pelvalin.http.model.login.request

class InvationDetailParam(userId: Long?) {
    private var userId: Long? = null
    init {
        this.userId = userId
    }
}
