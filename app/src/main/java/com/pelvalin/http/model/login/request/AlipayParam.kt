/*
 * Holds the user, coach and mtId values for a payment request.
 */
package com.pelvalin.http.model.login.request

class AlipayParam {


    constructor(mtId: Long?, userId: Long?, coachId:Long?) {
        this.mtId = mtId
        this.userId = userId
        this.coachId =  coachId
    }
    /**
     * The two-argument form leaves coachId null.
     */
    constructor(mtId: Long?, userId: Long?) {
        this.mtId = mtId
        this.userId = userId
    }

    var userId: Long? = null
    var coachId: Long? = null
    var mtId: Long? = null
}
