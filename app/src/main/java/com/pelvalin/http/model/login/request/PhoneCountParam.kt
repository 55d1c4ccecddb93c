/*
 * Pairs a userId with a coachDetailId, both non-null Longs that start at 0.
 */
package com.pelvalin.http.model.login.request

/**
 * @description 查看电话次数统计
 */
class PhoneCountParam(userId: Long, coachDetailId: Long) {
    var userId: Long = 0
    var coachDetailId: Long = 0

    init {
        this.userId = userId
        this.coachDetailId = coachDetailId
    }
}
