/*
 * Bundles the type, cityName and workId list filters with paging values. The init block copies
 * each argument unchanged, so a null filter stays null.
 */
package com.pelvalin.http.model.login.request

/**
 * @description  教练列表
 */
class CoachListBossParam(type: Int?, cityName: String?, workId: Int?, pageNum: Int, pageSize: Int) {
    var type: Int? = null
    var cityName: String? = null
    var workId: Int? = null
    var pageNum = 0
    var pageSize = 0



    init {
        this.type = type
        this.cityName = cityName
        this.workId = workId
        this.pageNum = pageNum
        this.pageSize = pageSize


    }


}
