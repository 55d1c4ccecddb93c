/*
 * Callbacks reporting a login check, with RetrieveInfo.Data on success or a nullable message on
 * failure.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IView
import com.pelvalin.http.model.login.response.RetrieveInfo

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: ILoginView
 */
interface ILoginView : IView {
    fun checkLoginSuccess(param: RetrieveInfo.Data)
    fun checkLoginFail(fail: String?)
}
