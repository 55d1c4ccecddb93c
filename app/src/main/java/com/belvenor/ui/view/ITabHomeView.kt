/*
 * Callbacks for a paged home tab: CoachListInfo.Item lists, a count, a job list, city data and a
 * NumberBean via number; it matches ITabBossView except for the list type and number.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IPagerView
import com.pelvalin.http.model.login.response.CityListInfo
import com.pelvalin.http.model.login.response.CoachListInfo
import com.pelvalin.http.model.login.response.JobListInfo
import com.pelvalin.http.model.login.response_new.NumberBean
import java.util.ArrayList

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: ITabHomeView
 */
interface ITabHomeView : IPagerView{
    /**
     * The first page may be null, later pages never.
     */
    fun getCoachListSuccess(data: ArrayList<CoachListInfo.Item>?)
    fun getCoachListMoreSuccess(data: ArrayList<CoachListInfo.Item>)
    fun getCoachListFail(fail: String?)
    fun getCountSuccess(data:Int)
    fun getCountFail(fail: String?)
    fun getJobListSuccess(data:ArrayList<JobListInfo.Item>)
    /**
     * getJobListError and getJobListFail share one signature; the caller picks which to invoke.
     */
    fun getJobListError(fail: String?)
    fun getJobListFail(fail: String?)
    fun getCitySuccess(data:CityListInfo.Data)
    fun getCityFail(fail: String?)
    fun number(data: NumberBean)
}
