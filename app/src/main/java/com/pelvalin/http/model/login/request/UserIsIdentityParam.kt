package com.pelvalin.http.model.login.request

/**
 * @description  认证状态查询（type 1 个人实名 / 2 企业认证）
 */
class UserIsIdentityParam(userId: Long?, type: Int?) {
    var userId = userId
    var type = type
}
