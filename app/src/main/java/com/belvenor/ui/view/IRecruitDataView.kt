/*
 * Paged callbacks over IPagerView for RecruitDataBean results; the first page may be null, later
 * pages never.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IPagerView
import com.pelvalin.http.model.login.response_new.RecruitDataBean

interface IRecruitDataView : IPagerView {
    fun onSuccess(o:Any)
    fun onErr(errMsg:String)

    fun getCoachListSuccess(data: RecruitDataBean?)
    fun getCoachListMoreSuccess(data: RecruitDataBean)
    fun getCoachListFail(fail: String?)
}
