/*
 * Paged search callbacks over IPagerView for two result kinds, CoachListInfo.Item lists and
 * CoachListInfoBoss results, plus a count request.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IPagerView
import com.pelvalin.http.model.login.response.CoachListInfo
import com.pelvalin.http.model.login.response_new.CoachListInfoBoss
import java.util.ArrayList

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: ISearchView
 */
interface ISearchView : IPagerView{
    /**
     * First-page data may be null; further pages are non-null.
     */
    fun getCoachListSuccess(data:ArrayList<CoachListInfo.Item>?)
    fun getCoachListMoreSuccess(data:ArrayList<CoachListInfo.Item>)
    fun getCoachListFail(fail: String?)
    fun getCountSuccess(data:Int)
    fun getCountFail(fail: String?)
    /**
     * There is no getBossListFail; getCoachListFail is the only list failure callback.
     */
    fun getBossListSuccess(data: CoachListInfoBoss?)
    fun getBossListMoreSuccess(data: CoachListInfoBoss)
}
