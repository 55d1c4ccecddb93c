package com.pelvalin.http.model.login.request

/**
 * @description  沟通列表（type 1 我看过的 / 2 看过我的，findStatus 0 全部 / 1 未获取 / 2 已获取联系方式）
 */
class ChatParam(pageNum: Int, pageSize: Int, userId: Long?, type: Int?, findStatus: Int?) {
    var pageNum = pageNum
    var pageSize = pageSize
    var userId = userId
    var type = type
    var findStatus = findStatus
}
