/*
 * Login callbacks: the SMS-code request returns a nullable string, login returns non-null
 * LoginAndRegisterInfo.Data, and both failures take nullable messages.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IView
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: ILoginPasswordView
 */
interface ILoginPasswordView : IView{
    fun sendSmsCodeSuccess(data:String?)
    fun sendSmsCodeFail(fail: String?)
    fun loginSuccess(data:LoginAndRegisterInfo.Data)
    fun loginFail(fail: String?)
}
