/*
 * Presenter that sends requests through RxLoginAPI and hands each reply to IResumView callbacks.
 * Each public method builds a request body, either a JSON string that Gson makes from a HashMap or
 * a typed param object, and passes it to one RxLoginAPI call along with an anonymous rx
 * Subscriber. The subscriber calls onShow when the request starts and onHide when it completes. In
 * onNext a reply code of 200 goes to a success callback, 300 calls updLogin, and any other code
 * goes to a failure callback with the reply's message. Transport errors show ERROR_MESSAGE and
 * then call onCompleted by hand so that onHide still runs.
 */
package com.belvenor.ui.presenter

import android.text.TextUtils
import android.util.Log

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IResumView
import com.google.gson.Gson
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.AlipayParam
import com.pelvalin.http.model.login.request.CoachDetailParam
import com.pelvalin.http.model.login.request.LookPhoneParam
import com.pelvalin.http.model.login.request.PhoneCountParam
import com.pelvalin.http.model.login.request.ResumeParam
import com.pelvalin.http.model.login.request.UserIsIdentityParam
import com.pelvalin.http.model.login.request.WxpayParam
import com.pelvalin.http.model.login.response.AlipayInfo
import com.pelvalin.http.model.login.response.CoachDetailInfo
import com.pelvalin.http.model.login.response.LookPhoneInfo
import com.pelvalin.http.model.login.response.PhoneCountInfo
import com.pelvalin.http.model.login.response.ResumeInfo
import com.pelvalin.http.model.login.response.UserIsIdentityInfo
import com.pelvalin.http.model.login.response.WxPayInfo
import com.pelvalin.http.model.login.response_new.ChatMemberBean
import com.pelvalin.http.model.login.response_new.StatusBean
import com.pelvalin.http.model.login.response_new.StatusDataBean
import com.pelvalin.http.model.login.response_new.SureChatBean
import com.pelvalin.http.model.login.response_new.TaskListBean
import com.pelvalin.http.utils.PreferUserUtils

import rx.Subscriber

/**
 * Keeps no state of its own between calls; every method reads mView and pageId from BasePresenter,
 * and mView is null-checked at each use, so view calls are skipped when no view is attached while
 * updLogin still runs on code 300.
 */
class ResumPresenter : BasePresenter<IResumView>() {

    /**
     * The key "id" is only added when id is neither null nor empty; userId must be non-null or the
     * !! throws before any request is sent. Example: id="", type=2, userId="7" gives a JSON object
     * with only "type":"2" and "userId":"7".
     */
    fun getWeb(id: String?,type:Int?,userId:String?) {
        val map = HashMap<String,String>()
        if (!TextUtils.isEmpty(id)){
            map["id"] = id!!
        }
        // String interpolation turns a null type into the text "null" rather than leaving the key
        // out.
        map["type"] = "$type"
        map["userId"] = userId!!
        val json = Gson().toJson(map)
        // The subscriber's four callbacks follow the same show, dispatch and hide pattern that
        // every method below repeats.
        RxLoginAPI.getWeb(pageId,json, object : Subscriber<StatusDataBean>() {
            override fun onStart() {
                super.onStart()
                mView?.onShow()
            }

            // Only code 200 counts as success; 300 is treated as a login problem and handed to
            // updLogin instead of the view.
            override fun onNext(data: StatusDataBean) {
                if (data.code == 200) {
                    mView?.onSuccess(data)
                } else if (data.code == 300) {
                    updLogin()
                } else {
                    mView?.onErr(data.msg)
                }
            }

            override fun onCompleted() {
                mView?.onHide()
            }

            // Under the RxJava contract, onError and onCompleted are mutually exclusive terminal
            // events, so without this manual onCompleted call onHide would never run after a
            // failure.
            override fun onError(e: Throwable?) {
                mView?.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }

    /**
     * Sends a typed UserIsIdentityParam instead of a JSON string.
     */
    fun userIsIdentity(userId: Long, type: Int) {
        RxLoginAPI.userIsIdentity(pageId,UserIsIdentityParam(userId, type), object : Subscriber<UserIsIdentityInfo>() {
            override fun onStart() {
                super.onStart()
                mView?.onShow()
            }

            override fun onNext(data: UserIsIdentityInfo) {
                when (data.code) {
                    200 -> {
                        // The !! throws inside onNext if a 200 reply carries no data; the same
                        // holds for a null msg in the else branch.
                        mView?.onSuccess(data.data!!)
                    }

                    300 -> updLogin()
                    else -> {
                        mView?.onErr(data.msg!!)
                    }
                }
            }

            override fun onCompleted() {
                mView?.onHide()
            }

            override fun onError(e: Throwable?) {
                // The order here is reversed from getWeb: the view is hidden first and the error
                // is shown afterwards.
                onCompleted()
                mView?.onError(ERROR_MESSAGE)
            }
        })
    }

    fun getTaskList() {
        // The user id comes from the stored login rather than from a parameter, so this call
        // depends on a login record already being saved in PreferUserUtils.
        val userId = PreferUserUtils.getInstance().login.userId
        val map = HashMap<String,String>()
        map["userId"] = userId.toString()
        val json = Gson().toJson(map)
        // The subscriber's type is nullable, which lets onNext tell an empty reply apart from a
        // reply with a code.
        RxLoginAPI.getTaskList(pageId,json, object : Subscriber<TaskListBean?>() {
            override fun onStart() {
                super.onStart()
                mView?.onShow()
            }

            override fun onNext(data: TaskListBean?) {
                // A non-null reply with any code other than 200 or 300 is passed to onError with
                // its message.
                if (data != null) {
                    if (data.code == 200) {
                        mView?.onSuccess(data)
                    } else if (data.code == 300) {
                        updLogin()
                    } else {
                        mView?.onError(data.msg)
                    }
                } else {
                    // A null reply is reported with a fixed literal message instead of
                    // ERROR_MESSAGE.
                    mView?.onError("服务器错误")
                }
            }

            override fun onCompleted() {
                mView?.onHide()
            }

            override fun onError(e: Throwable?) {
                mView?.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }

    /**
     * Builds the same single-key body as getTaskList, holding only the stored user id.
     */
    fun chatMember(){
        val userId = PreferUserUtils.getInstance().login.userId
        val map = HashMap<String,String>()
        map["userId"] = userId.toString()
        val json = Gson().toJson(map)
        RxLoginAPI.chatMember(pageId,json, object : Subscriber<ChatMemberBean?>() {
            override fun onStart() {
                super.onStart()
                mView?.onShow()
            }

            // Both code failures and a null reply go to getDetailFail, not onErr or onError; a
            // null reply uses ERROR_MESSAGE as its text.
            override fun onNext(data: ChatMemberBean?) {
                if (data != null) {
                    if (data.code == 200) {
                        mView?.onSuccess(data)
                    } else if (data.code == 300) {
                        updLogin()
                    } else {
                        mView?.getDetailFail(data.msg)
                    }
                } else {
                    mView?.getDetailFail(ERROR_MESSAGE)
                }
            }

            override fun onCompleted() {
                mView?.onHide()
            }

            override fun onError(e: Throwable?) {
                mView?.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }


    /**
     * 获取详情数据
     */
    fun getDetail(id: Long, mtType: Int) {
        // The stored user id is forced non-null with !!, so calling this before a login is saved
        // throws instead of sending a request.
        val userId = PreferUserUtils.getInstance().login.userId
        RxLoginAPI.coachDetail(pageId,CoachDetailParam(userId!!, id, mtType), object : Subscriber<CoachDetailInfo?>() {
            override fun onStart() {
                super.onStart()
                mView?.onShow()
            }

            override fun onNext(data: CoachDetailInfo?) {
                if (data != null) {
                    when (data.code) {
                        200 -> {
                            // Only the unwrapped data reaches the view, not the whole
                            // CoachDetailInfo; a 200 reply without data throws on the !!.
                            mView?.getDetailSuccess(data.data!!)
                        }
                        300 -> {
                            updLogin()
                        }
                        else -> {
                            mView?.getDetailFail(data.msg)
                        }
                    }
                } else {
                    // Like getTaskList, a null reply uses the fixed literal message, but here it
                    // goes through the detail failure callback.
                    mView?.getDetailFail("服务器错误")
                }
            }

            override fun onCompleted() {
                mView?.onHide()
            }

            override fun onError(e: Throwable?) {
                mView?.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }

    /**
     * 查看电话次数
     */
    fun phoneCount(userId: Long, coachId: Long) {
        // Unlike getDetail, the caller passes the user id in explicitly, together with the coach
        // id.
        RxLoginAPI.phoneCount(pageId,PhoneCountParam(userId, coachId), object : Subscriber<PhoneCountInfo>() {
            override fun onStart() {
                super.onStart()
                mView?.onShow()
            }

            override fun onNext(data: PhoneCountInfo) {
                when (data.code) {
                    200 -> {
                        mView?.getPhoneCountSuccess(data.data!!)
                    }
                    300 -> {
                        updLogin()
                    }
                    else -> {
                        // A failure passes msg as is, with no !!, so a null message can reach
                        // getPhoneCountFail.
                        mView?.getPhoneCountFail(data.msg)
                    }
                }
            }

            override fun onCompleted() {
                mView?.onHide()
            }

            override fun onError(e: Throwable?) {
                mView?.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }

    /**
     * 查看电话号码
     */
    fun lookPhoneNumber(userId: Long, coachId: Long, mttype: Int) {
        // The mttype argument goes into LookPhoneParam next to the user and coach ids.
        RxLoginAPI.lookPhone(pageId,LookPhoneParam(userId, coachId, mttype), object : Subscriber<LookPhoneInfo>() {
            override fun onStart() {
                super.onStart()
                mView?.onShow()
            }

            override fun onNext(data: LookPhoneInfo) {
                when (data.code) {
                    200 -> {
                        mView?.getLookPhoneSuccess(data.data!!)
                    }
                    300 -> {
                        updLogin()
                    }
                    else -> {
                        // A failed lookup is reported through getDetailFail; there is no separate
                        // phone-lookup failure callback.
                        mView?.getDetailFail(data.msg)
                    }
                }
            }

            override fun onCompleted() {
                mView?.onHide()
            }

            override fun onError(e: Throwable?) {
                mView?.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }

    /**
     * 商家投递简历，应聘收藏
     * @param userId 操作人的id
     * @param otherId 被操作人的id
     * @param type 操作类型
     */
    fun deliverAndCollection(userId: String?,positionId:String?,type:String?,otherId:String?) {
        // userId, positionId and type must all be non-null or the !! throws; otherId is optional
        // and is sent as "otherUserId" only when it is non-empty. Example: userId="3",
        // positionId="9", type="1", otherId=null gives a body with only userId, positionId and
        // type.
        val map = HashMap<String,String>()
        map["userId"] = userId!!
        if (!TextUtils.isEmpty(otherId)) {
            map["otherUserId"] = otherId!!
        }
        map["positionId"] = positionId!!
        map["type"] = type!!
        val json = Gson().toJson(map)

        // The reply is a plain StatusBean, passed to onSuccess as a whole on code 200.
        RxLoginAPI.deliverAndCollection(pageId,json, object : Subscriber<StatusBean>() {
            override fun onStart() {
                super.onStart()
                mView?.onShow()
            }

            override fun onNext(data: StatusBean) {
                if (data.code == 200) {
                    mView?.onSuccess(data)
                } else if (data.code == 300) {
                    updLogin()
                } else {
                    mView?.onErr(data.msg)
                }
            }

            override fun onCompleted() {
                mView?.onHide()
            }

            override fun onError(e: Throwable?) {
                mView?.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }

    /**
     * 支付宝支付
     */
    fun aliPay(mtId: Long, userId: Long, coachId: Long?) {
        // coachId may be null and is passed into AlipayParam unchanged.
        RxLoginAPI.alipay(pageId,AlipayParam(mtId, userId, coachId), object : Subscriber<AlipayInfo>() {
            override fun onStart() {
                super.onStart()
                mView?.onShow()
            }

            override fun onNext(data: AlipayInfo) {
                when (data.code) {
                    200 -> {
                        // The unwrapped payment data goes to getAliPaySuccess; a 200 reply without
                        // data throws on the !!.
                        mView?.getAliPaySuccess(data.data!!)
                    }
                    300 -> {
                        updLogin()
                    }
                    else -> {
                        mView?.getAliPayFail(data.msg)
                    }
                }
            }

            override fun onCompleted() {
                mView?.onHide()
            }

            override fun onError(e: Throwable?) {
                // As in userIsIdentity, onHide runs before the error is shown.
                onCompleted()
                mView?.onError(ERROR_MESSAGE)
            }
        })
    }

    /**
     * Sends only the given user id, wrapped in ResumeParam.
     */
    fun getResumData(userId: Long) {
        RxLoginAPI.resume(pageId,ResumeParam(userId), object : Subscriber<ResumeInfo>() {
            override fun onStart() {
                super.onStart()
                mView?.onShow()
            }

            override fun onNext(data: ResumeInfo) {
                when (data.code) {
                    200 -> {
                        // The result goes to getSendResumDataSuccess; on other codes msg!! throws
                        // if the server sent no message.
                        mView?.getSendResumDataSuccess(data.data!!)
                    }
                    300 -> {
                        updLogin()
                    }
                    else -> {
                        mView?.onErr(data.msg!!)
                    }
                }
            }

            override fun onCompleted() {
                mView?.onHide()
            }

            override fun onError(e: Throwable?) {
                mView?.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }


    /**
     * 微信支付
     */
    fun wxPay(mtId: Long, userId: Long, coachId: Long?) {
        // The request is built the same way as in aliPay, from the same three ids in a WxpayParam.
        RxLoginAPI.wxpay(1,WxpayParam(mtId, userId, coachId), object : Subscriber<WxPayInfo>() {
            override fun onStart() {
                super.onStart()
                mView?.onShow()
            }

            override fun onNext(data: WxPayInfo) {
                when (data.code) {
                    200 -> {
                        mView?.getWxPaySuccess(data.data!!)
                    }
                    300 -> {
                        updLogin()
                    }
                    else -> {
                        // Any code other than 200 or 300 goes to getWxPayFail with the raw
                        // message.
                        mView?.getWxPayFail(data.msg)
                    }
                }
            }

            override fun onCompleted() {
                mView?.onHide()
            }

            override fun onError(e: Throwable?) {
                // onHide runs first here, followed by the error message.
                onCompleted()
                mView?.onError(ERROR_MESSAGE)
            }
        })
    }


    /**
     * The body pairs the stored user id, sent as "userId", with reportUserId, sent as "beUserId".
     */
    fun sureChat(reportUserId: String,chatType:Int){
        val userId = PreferUserUtils.getInstance().login.userId
        val map = HashMap<String,String>()
        map["userId"] = userId.toString()
        map["beUserId"] = reportUserId
        val json = Gson().toJson(map)
        RxLoginAPI.sureChat(pageId,json, object : Subscriber<SureChatBean>() {
            override fun onStart() {
                super.onStart()
                mView?.onShow()
            }

            // Every reply is forwarded to onSuccess without checking its code, so a 300 reply does
            // not trigger updLogin here and error codes reach the success callback.
            override fun onNext(data: SureChatBean) {
                mView?.onSuccess(data)
            }

            override fun onCompleted() {
                mView?.onHide()
            }

            override fun onError(e: Throwable?) {
                // The throwable is logged under the tag "mymsg" before the generic message is
                // shown.
                Log.i("mymsg",e.toString())
                // The generic message is shown no matter what the throwable was, and onCompleted
                // then hides the view.
                mView?.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }
}
