/*
 * Paged list callbacks over IPagerView plus a generic onSuccess/onErr pair.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IPagerView

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: IPersonalResumeView
 */
interface IPersonalResumeView : IPagerView {
    fun onSuccess(o:Any)
    fun onErr(errMsg:String)

    /**
     * Data is untyped; first-page data may be null, while further pages at getCoachListMoreSuccess
     * are non-null.
     */
    fun getCoachListSuccess(data: Any?)
    fun getCoachListMoreSuccess(data: Any)
    fun getCoachListFail(fail: String?)
}
