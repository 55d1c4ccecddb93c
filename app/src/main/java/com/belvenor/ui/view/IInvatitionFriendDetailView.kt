/*
 * Extends IInvitationFrientView, so implementers also get invitation-code callbacks, and adds
 * detail-list results.
 */
package com.belvenor.ui.view

import com.pelvalin.http.model.login.response.InvationDetailParamInfo

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: IInvatitionFriendDetailView
 */
interface IInvatitionFriendDetailView : IInvitationFrientView{
    /**
     * The item array may be null.
     */
    fun getDataSuccess(data:Array<InvationDetailParamInfo.Item>?)
    fun getDataFail(fail: String?)
}
