/*
 * Callbacks delivering the invitation code as PersonalCenterInfo.Data, or a possibly null failure
 * message; IInvatitionFriendDetailView builds on them.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IView
import com.pelvalin.http.model.login.response.PersonalCenterInfo

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: IInvitationFrientView
 */
interface IInvitationFrientView : IView{
    fun getInvationCodeSuccess(data:PersonalCenterInfo.Data)
    fun getInvationCodeFail(fail: String?)
}
