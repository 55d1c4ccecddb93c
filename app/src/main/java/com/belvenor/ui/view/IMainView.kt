package com.belvenor.ui.view

import com.belvenor.base.view.IView

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: IMainView
 */
interface IMainView : IView {
    /**
     * The result is passed as Any, so implementers cast it to the type they expect.
     */
    fun onSuccess(o:Any)
    fun onErr(errMsg:String)
}
