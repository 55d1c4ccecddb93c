/*
 * Carries the user ID, the coach-detail ID and a type for counting phone views. The type argument
 * is stored in the property named mtType.
 */
package com.pelvalin.http.model.login.request

/**
 * @description 查看电话次数统计
 */
class LookPhoneParam(userId: Long, coachDetailId: Long, type:Int) {
    var userId: Long = 0
    var coachDetailId: Long = 0
    var mtType:Int = 0

    init {
        this.userId = userId
        this.coachDetailId = coachDetailId
        this.mtType = type
    }
}
