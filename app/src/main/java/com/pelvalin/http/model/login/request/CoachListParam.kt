/*
 * Bundles the filters for a coach list query (type, cityName, coachType, workId, userName) with
 * pageNum and pageSize. Init copies every argument unchanged, so null filters stay null and the
 * page values keep whatever numbers the caller passes.
 */
package com.pelvalin.http.model.login.request

/**
 * @description  教练列表
 */
class CoachListParam(type: Int?, cityName: String?, coachType: Int?, workId: Int?, pageNum: Int, pageSize: Int, userName: String?) {
    var userName: String? = null
    var cityName: String? = null
    var type: Int? = null
    var coachType: Int? = null
    var workId: Int? = null
    var pageNum = 0
    var pageSize = 0



    init {
        this.type = type
        this.cityName = cityName
        this.coachType = coachType
        this.workId = workId
        this.pageNum = pageNum
        this.pageSize = pageSize
        this.userName = userName


    }


}
