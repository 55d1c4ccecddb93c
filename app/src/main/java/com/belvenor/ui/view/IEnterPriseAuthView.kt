/*
 * Callbacks for an authentication request and a file upload, whose success returns a url;
 * IUserAuthView reuses them unchanged.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IView

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: IEnterPriseAuthView
 */
interface IEnterPriseAuthView : IView {
    fun authSuccess()
    fun authFail(fail:String?)
    fun fileUpLoadSuccess(url:String)
    fun fileUpLoadFail(msg:String)
}
