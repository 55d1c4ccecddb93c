/*
 * Extends IHomeView, so implementers also handle update and send-resume callbacks, and adds user
 * info, identity check, and WxPay and Alipay results.
 */
package com.belvenor.ui.view

import com.pelvalin.http.model.login.response.AlipayInfo
import com.pelvalin.http.model.login.response.PersonalCenterInfo
import com.pelvalin.http.model.login.response.UserIsIdentityInfo
import com.pelvalin.http.model.login.response.WxPayInfo

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: ITabMeView
 */
interface ITabMeView : IHomeView {
    /**
     * These override declarations keep the IHomeView signatures unchanged.
     */
    override fun onSuccess(o:Any)
    override fun onErr(errMsg:String)
    fun getUserInfoSuccess(data: PersonalCenterInfo.Data)
    fun getUserInfoFail(fail: String?)
    fun userIsIdentitySuccess(data: UserIsIdentityInfo.Data)
    fun userIsIdentityFail(fail: String?)
    fun getWxPaySuccess(data: WxPayInfo.Data)
    fun getWxPayFail(fail: String?)
    fun getAliPaySuccess(data: AlipayInfo.Data)
    fun getAliPayFail(fail: String?)
}
