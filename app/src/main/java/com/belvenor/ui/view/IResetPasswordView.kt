/*
 * Callbacks for resetting a password, which carries no data, and sending an SMS code, which
 * returns a nullable string.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IView

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: IResetPasswordView
 */
interface IResetPasswordView : IView {
    fun resetPasswordSuccess()
    fun resetPasswordFail(fail:String?)
    fun sendSmsCodeSuccess(data:String?)
    fun sendSmsCodeFail(fail:String?)

}
