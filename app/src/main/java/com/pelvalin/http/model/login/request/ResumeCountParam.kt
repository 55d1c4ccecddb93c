/*
 * Pairs a nullable userId with a nullable coachDetailId, both copied unchanged.
 */
package com.pelvalin.http.model.login.request

class ResumeCountParam(userId: Long?, coachDetailId: Long?) {
    var userId: Long? = null
    var coachDetailId: Long? = null

    init {
        this.userId = userId
        this.coachDetailId = coachDetailId
    }
}
