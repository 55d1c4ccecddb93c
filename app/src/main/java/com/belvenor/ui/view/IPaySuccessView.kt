/*
 * Callback pair receiving PersonalCenterInfo.Data after loading user info, or a nullable failure
 * message.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IView
import com.pelvalin.http.model.login.response.PersonalCenterInfo

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: IPaySuccessView
 */
interface IPaySuccessView : IView {
    fun getUserInfoSuccess(data: PersonalCenterInfo.Data)
    fun getUserInfoFail(fail:String?)

}
