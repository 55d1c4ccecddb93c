/*
 * Callbacks for sending an SMS code and resetting a password, each with a success and a failure
 * taking a nullable message.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IView
import com.pelvalin.http.model.login.response.UpdatePasswordInfo

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: ILoginForgetPasswordView
 */
interface ILoginForgetPasswordView : IView {
    fun sendSmsCodeSuccess(data:String?)
    fun sendSmsCodeFail(fail: String?)
    /**
     * The reset result data may be null.
     */
    fun resetPasswordSuccess(data:UpdatePasswordInfo.Data?)
    fun resetPasswordFail(fail: String?)
}
