package com.pelvalin.http.model.login.request

/**
 * Holds the user ID and the page asked for; a null ID is stored as given.
 */
class BankListParam(userId: Long?, pageNum: Int, pageSize: Int) {
    var userId: Long? = null
    var pageNum = 0
    var pageSize = 0

    init {
        this.userId = userId
        this.pageNum = pageNum
        this.pageSize = pageSize
    }
}
