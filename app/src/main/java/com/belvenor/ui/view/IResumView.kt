/*
 * Callbacks for a resume detail screen: CoachDetailInfo.Data detail, a phone lookup and its count,
 * send-resume data, and WxPay or Alipay results, plus a generic onSuccess/onErr pair.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IView
import com.pelvalin.http.model.login.response.AlipayInfo
import com.pelvalin.http.model.login.response.CoachDetailInfo
import com.pelvalin.http.model.login.response.LookPhoneInfo
import com.pelvalin.http.model.login.response.PhoneCountInfo
import com.pelvalin.http.model.login.response.WxPayInfo

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: IResumView
 */
interface IResumView : IView {
    fun onSuccess(o:Any)
    fun onErr(errMsg:String)

    fun getLookPhoneSuccess(data:LookPhoneInfo.Data)
    fun getLookPhoneFail(fail: String?)
    /**
     * Has no matching failure callback in this interface.
     */
    fun getSendResumDataSuccess(data:String)
    fun getPhoneCountSuccess(data:PhoneCountInfo.Data)
    fun getPhoneCountFail(fail: String?)
    fun getWxPaySuccess(data: WxPayInfo.Data)
    fun getWxPayFail(fail: String?)
    fun getAliPaySuccess(data: AlipayInfo.Data)
    fun getAliPayFail(fail: String?)
    fun getDetailSuccess(data: CoachDetailInfo.Data)
    fun getDetailFail(fail: String?)
}
