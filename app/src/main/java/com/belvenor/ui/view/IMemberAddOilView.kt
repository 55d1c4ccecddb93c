/*
 * Callbacks for a purchase screen: a list of BuyPackageInfo.Data packages, then results of the
 * WxPay and Alipay requests, each paired with a failure that takes a nullable message.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IView
import com.pelvalin.http.model.login.response.AlipayInfo
import com.pelvalin.http.model.login.response.BuyPackageInfo
import com.pelvalin.http.model.login.response.WxPayInfo
import java.util.ArrayList

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: IMemberAddOilView
 */
interface IMemberAddOilView : IView {
    /**
     * Takes the concrete java.util.ArrayList, not a Kotlin List.
     */
    fun getMemberAddOidSuccess(data: ArrayList<BuyPackageInfo.Data>)
    fun getMemberAddOidFail(fail: String?)
    fun getWxPaySuccess(data: WxPayInfo.Data)
    fun getWxPayFail(fail: String?)
    fun getAliPaySuccess(data: AlipayInfo.Data)
    fun getAliPayFail(fail: String?)
}
