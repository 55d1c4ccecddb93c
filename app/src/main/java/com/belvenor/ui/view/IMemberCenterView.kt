/*
 * Callbacks for a member center: a java.util.ArrayList of MemberTypeGetInfo.Data member types,
 * then WxPay and Alipay request results, each paired with a failure taking a nullable message; the
 * payment pairs match IMemberAddOilView's.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IView
import com.pelvalin.http.model.login.response.AlipayInfo
import com.pelvalin.http.model.login.response.MemberTypeGetInfo
import com.pelvalin.http.model.login.response.WxPayInfo
import java.util.ArrayList

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: IMemberCenterView
 */
interface IMemberCenterView : IView {
    fun getMemberTypeSuccess(list: ArrayList<MemberTypeGetInfo.Data>)
    fun getMemberTypeFail(fail: String?)
    fun getWxPaySuccess(data: WxPayInfo.Data)
    fun getWxPayFail(fail: String?)
    fun getAliPaySuccess(data: AlipayInfo.Data)
    fun getAliPayFail(fail: String?)
}
