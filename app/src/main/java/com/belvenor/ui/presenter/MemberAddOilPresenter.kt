/*
 * Loads the purchasable packages for a member top-up screen and starts an Alipay or WeChat Pay
 * order for a chosen package, routing each result to IMemberAddOilView. Every request shows the
 * view's progress indicator on start and hides it on completion or error. onNext branches on the
 * response code: 200 hands data to a success callback, 300 calls updLogin, and anything else
 * passes msg to a fail callback.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IMemberAddOilView
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.AlipayParam
import com.pelvalin.http.model.login.request.WxpayParam
import com.pelvalin.http.model.login.response.AlipayInfo
import com.pelvalin.http.model.login.response.BuyPackageInfo
import com.pelvalin.http.model.login.response.WxPayInfo

import rx.Subscriber

class MemberAddOilPresenter : BasePresenter<IMemberAddOilView>() {


    /**
     * 添加油费类型
     */
    fun getList() {
        // buyPackage sends no request parameters beyond the pageId.
        RxLoginAPI.buyPackage(pageId, object : Subscriber<BuyPackageInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onError(e: Throwable?) {
                // RxJava delivers either onError or onCompleted, never both, so calling
                // onCompleted here is what hides the indicator after a failure.
                onCompleted()
                mView!!.onError(ERROR_MESSAGE)
            }

            override fun onNext(t: BuyPackageInfo?) {
                // A null package response produces no view callback, only the hide in onCompleted.
                if (t != null) {
                    when {
                        t.code == 200 -> mView!!.getMemberAddOidSuccess(t.data!!)
                        t.code == 300 -> updLogin()
                        else -> mView!!.getMemberAddOidFail(t.msg)
                    }
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }
        })
    }


    /**
     * 支付宝支付
     */
    fun aliPay(mtId: Long, userId: Long, coachId: Long?) {
        val mParams = AlipayParam(mtId, userId)
        RxLoginAPI.alipay(pageId, mParams, object : Subscriber<AlipayInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onError(e: Throwable?) {
                onCompleted()
                mView!!.onError(ERROR_MESSAGE)
            }

            override fun onNext(t: AlipayInfo?) {
                // Here the response is dereferenced with t!!, so a null body throws inside onNext
                // instead of being skipped as in getList.
                when {
                    t!!.code == 200 -> mView!!.getAliPaySuccess(t.data!!)
                    t.code == 300 -> updLogin()
                    else -> mView!!.getAliPayFail(t.msg)
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }
        })
    }


    /**
     * 微信支付
     */
    fun wxPay(mtId: Long, userId: Long, coachId: Long?) {
        val mParams = WxpayParam(mtId, userId)
        RxLoginAPI.wxpay(1, mParams, object : Subscriber<WxPayInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onError(e: Throwable?) {
                onCompleted()
                mView!!.onError(ERROR_MESSAGE)
            }

            override fun onNext(t: WxPayInfo?) {
                // As in aliPay, t!! and t.data!! assume a non-null body, and non-null data
                // whenever the code is 200.
                when {
                    t!!.code == 200 -> mView!!.getWxPaySuccess(t.data!!)
                    t.code == 300 -> updLogin()
                    else -> mView!!.getWxPayFail(t.msg)
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }
        })
    }


}
