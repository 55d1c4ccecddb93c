/*
 * Fetches the member type options for a user and opens Alipay or WeChat Pay orders for a selected
 * type, reporting outcomes to IMemberCenterView. Each request wraps an RxLoginAPI call in a
 * Subscriber that shows the view's progress indicator on start and hides it on completion or
 * error. Response code 200 maps to a success callback with data, 300 to updLogin, and any other
 * code to a fail callback with msg. Nothing is kept between calls.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IMemberCenterView
import com.google.gson.Gson
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.AlipayParam
import com.pelvalin.http.model.login.request.WxpayParam
import com.pelvalin.http.model.login.response.AlipayInfo
import com.pelvalin.http.model.login.response.MemberTypeGetInfo
import com.pelvalin.http.model.login.response.WxPayInfo

import java.util.HashMap

import rx.Subscriber

class MemberCenterPresenter : BasePresenter<IMemberCenterView>() {


    /**
     * 获取会员类型列表
     */
    fun getList(userId: String) {
        // The user id goes into a one-entry map that Gson serializes, so a userId of "42" is sent
        // as the JSON string {"userId":"42"} rather than as a typed param object.
        val params: HashMap<String, String> = HashMap()
        params["userId"] = userId
        val strPrams = Gson().toJson(params)
        RxLoginAPI.memberTypeGet(pageId, strPrams, object : Subscriber<MemberTypeGetInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onError(e: Throwable?) {
                // The manual onCompleted call hides the indicator on failure, because RxJava sends
                // onError in place of onCompleted.
                onCompleted()
                mView!!.onError(ERROR_MESSAGE)
            }

            override fun onNext(t: MemberTypeGetInfo?) {
                when {
                    // t!! and t.data!! throw on a null body, or on null data with code 200, so
                    // every success response must carry data.
                    t!!.code == 200 -> mView!!.getMemberTypeSuccess(t.data!!)
                    t.code == 300 -> updLogin()
                    else -> mView!!.getMemberTypeFail(t.msg)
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
        // coachId is passed to AlipayParam as is, so a null coachId goes along with the order
        // request.
        val mParams = AlipayParam(mtId, userId, coachId)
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
        // WxpayParam takes the same three values as the Alipay order, and coachId may be null here
        // as well.
        val mParams = WxpayParam(mtId, userId, coachId)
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
                when {
                    t!!.code == 200 -> mView!!.getWxPaySuccess(t.data!!)
                    // Example: a response with code 300 skips the view's pay callbacks and calls
                    // updLogin; if the stream then completes, onCompleted still hides the
                    // indicator.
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
