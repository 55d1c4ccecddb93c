/*
 * Wraps one nullable userId, which is copied from the constructor argument.
 */
package com.pelvalin.http.model.login.request

class ResumeParam(userId: Long?) {
    var userId: Long? = null

    init {
        this.userId = userId
    }

}
