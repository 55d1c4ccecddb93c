/*
 * Home-screen callbacks: a generic onSuccess/onErr pair, send-resume data results, and
 * UpdateInfo.Data for an update; ITabMeView extends this interface.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IView
import com.pelvalin.http.model.login.response.UpdateInfo

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: IHomeView
 */
interface IHomeView : IView {
    fun onSuccess(o:Any)
    fun onErr(errMsg:String)
    fun getSendResumDataSuccess(data:String)
    fun getSendResumDataFail(fail: String?)
    fun getUpdateSuccess(data: UpdateInfo.Data)

}
