/*
 * Callbacks for submitting a withdrawal and for loading ChackCanOrderInfo.Data, with nullable
 * failure messages.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IView
import com.pelvalin.http.model.login.response.ChackCanOrderInfo

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: IWithDrawView
 */
interface IWithDrawView : IView {
    fun withDrawSuccess()
    fun withDrawFail(fail: String?)
    fun getWithDrawDataSuccess(data:ChackCanOrderInfo.Data)
    fun getWithDrawDataFail(fail: String?)
    /**
     * Receives a nullable string instead of ChackCanOrderInfo.Data.
     */
    fun getWithDrawDataUserAuth(data: String?)
}
