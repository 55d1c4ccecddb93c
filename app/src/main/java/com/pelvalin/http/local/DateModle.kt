/*
 * Holds a start time, an end time and a title as nullable strings.
 */
package com.pelvalin.http.local

/**
 * @description  学校计划实体类
 */
class DateModle {
    var startTime: String? = null
    var endTime: String? = null
    var title: String? = null
}
