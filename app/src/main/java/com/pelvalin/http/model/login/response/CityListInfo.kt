/*
 * Typed as BaseRespone over one Data holding a cityName plus optional lists of nested City and
 * JobTypeVos entries.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

import java.util.ArrayList

class CityListInfo : BaseRespone<CityListInfo.Data>() {
    class Data{
        var cityName:String?=null
        /**
         * Both lists default to null, not empty, so callers must null-check them before iterating.
         */
        var systemPopularCities:ArrayList<City>?=null
        var jobTypeVos:ArrayList<JobTypeVos>?=null
        class City{
            var cityId=0
            var cityName:String?=null
            var status=false
            var createTime:String?=null
            var updateTime:String?=null

        }
        class JobTypeVos{
            var jobId:Int?=null
            var jobName:String?=null
            var status=false

        }
    }


}
