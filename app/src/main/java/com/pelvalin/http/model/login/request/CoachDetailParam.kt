/*
 * Carries the user and coach-detail IDs plus mtType for a coach-detail request.
 */
package com.pelvalin.http.model.login.request

/**
 * @description 教练详情
 */
class CoachDetailParam {
    var userId: Long = 0
    var coachDetailId: Long = 0
    var mtType:Int = 0


    constructor(userId: Long, coachDetailId: Long, mtType: Int) {
        this.userId = userId
        this.coachDetailId = coachDetailId
        this.mtType = mtType

    }

    /**
     * Leaves mtType at its default of 0.
     */
    constructor(userId: Long, coachDetailId: Long){
        this.userId = userId
        this.coachDetailId = coachDetailId
    }

    /**
     * Leaves both coachDetailId and mtType at 0.
     */
    constructor(userId: Long){
        this.userId = userId

    }


}
