package com.pelvalin.http.model.login.request

/**
 * Holds a nullable userId and the page asked for.
 */
class WithListParam(
        userId: Long?,
        pageNum: Int,
        pageSize: Int
) {
   var userId = userId
   var pageNum = pageNum
   var pageSize = pageSize
}
