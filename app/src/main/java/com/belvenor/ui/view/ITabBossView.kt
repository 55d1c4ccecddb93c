/*
 * Callbacks for a paged tab of CoachListInfoBoss results, plus a result count, a job list and
 * CityListInfo.Data.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IPagerView
import com.pelvalin.http.model.login.response.CityListInfo
import com.pelvalin.http.model.login.response.JobListInfo
import com.pelvalin.http.model.login.response_new.CoachListInfoBoss
import java.util.ArrayList

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: ITabBossView
 */
interface ITabBossView : IPagerView{
    /**
     * First-page data may be null; later pages arrive non-null through getCoachListMoreSuccess.
     */
    fun getCoachListSuccess(data: CoachListInfoBoss?)
    fun getCoachListMoreSuccess(data: CoachListInfoBoss)
    fun getCoachListFail(fail: String?)
    fun getCountSuccess(data:Int)
    fun getCountFail(fail: String?)
    fun getJobListSuccess(data:ArrayList<JobListInfo.Item>)
    /**
     * The job list has both an error and a fail callback with the same signature, each taking a
     * nullable message.
     */
    fun getJobListError(fail: String?)
    fun getJobListFail(fail: String?)
    fun getCitySuccess(data:CityListInfo.Data)
    fun getCityFail(fail: String?)
}
