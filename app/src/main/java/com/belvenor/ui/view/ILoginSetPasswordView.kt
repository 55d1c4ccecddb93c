/*
 * Registration callbacks for sending an SMS code, checking it and registering, each reporting
 * success data or a nullable failure message.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IView
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo
import com.pelvalin.http.model.login.response.SendValidSmsCodeInfo

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: ILoginSetPasswordView
 */
interface ILoginSetPasswordView : IView {
    fun sendSmsCodeSuccess(data:String?)
    fun sendSmsCodeFail(fail:String?)
    fun registeSuccess(data:LoginAndRegisterInfo.Data)
    fun registeFail(fail:String?)
    /**
     * The check returns SendValidSmsCodeInfo.Data, unlike sending, which returns only a nullable
     * string.
     */
    fun checkSmsCodeSuccess(data: SendValidSmsCodeInfo.Data)
    fun checkSmsCodeFail(fail:String?)
}
