/*
 * Keyword search request with a page number and page size for paging.
 */
package com.pelvalin.http.model.login.request

/**
 * @description  搜索（人才或职位），keyWord 为空时不限
 */
class SearchParam(keyWord: String?, pageNum: Int, pageSize: Int) {
    var keyWord = keyWord
    var pageNum = pageNum
    var pageSize = pageSize
}
