/*
 * Runs the user-info, task-list, chat-member, web, identity-check and two payment requests for the
 * attached ITabMeView, each as a one-shot RxLoginAPI call with an anonymous Subscriber that hands
 * the reply to the view. Requests carry either a typed param object or a Gson-encoded map of
 * strings; getTaskList and chatMember take their user id from the stored login in PreferUserUtils.
 * Calls share no state besides mView, pageId and paramSid, so their order is free, but a view must
 * be attached for the whole life of each request. Transport errors reuse onCompleted, so the
 * loading state is hidden whether a request ends normally or with an error.
 */
package com.belvenor.ui.presenter

import android.text.TextUtils
import android.util.Log
import com.belvenor.ui.view.ITabMeView
import com.google.gson.Gson
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.AlipayParam
import com.pelvalin.http.model.login.request.UserCenterParam
import com.pelvalin.http.model.login.request.UserIsIdentityParam
import com.pelvalin.http.model.login.request.WxpayParam
import com.pelvalin.http.model.login.response.AlipayInfo
import com.pelvalin.http.model.login.response.PersonalCenterInfo
import com.pelvalin.http.model.login.response.UserIsIdentityInfo
import com.pelvalin.http.model.login.response.WxPayInfo
import com.pelvalin.http.model.login.response_new.ChatMemberBean
import com.pelvalin.http.model.login.response_new.StatusDataBean
import com.pelvalin.http.model.login.response_new.TaskListBean
import com.pelvalin.http.utils.PreferUserUtils
import rx.Subscriber
import java.util.HashMap

/**
 * Every request here follows one pattern. onShow runs when the subscriber starts and onHide runs
 * on completion. Code 200 goes to the view's success callback, 300 calls updLogin(), and any other
 * code goes to a failure callback with the server's msg. A callback that arrives while mView is
 * null throws instead of being dropped.
 */
class TabMePresenter : HomePresenter<ITabMeView>() {

    var paramSid: String? = null

    fun setParam(sid: String) {
        paramSid = sid
    }

    fun getUserInfo(uid: Long, type: Int) {
        RxLoginAPI.personalCenterNew(
                pageId,
                UserCenterParam(uid, type),
                object : Subscriber<PersonalCenterInfo>() {
                    override fun onStart() {
                        super.onStart()
                        mView!!.onShow()
                    }

                    override fun onNext(t: PersonalCenterInfo?) {
                        // A null reply is dropped here: the view gets nothing for it except the
                        // onHide that onCompleted sends.
                        t?.let {
                            if (it.code != 200) {
                                if (it.code != 300) {
                                    mView!!.getUserInfoFail(it.msg)
                                } else {
                                    updLogin()
                                }
                            } else {
                                // data!! throws when a 200 reply has no data, so
                                // getUserInfoSuccess is never called with null.
                                mView!!.getUserInfoSuccess(it.data!!)
                            }
                        }
                    }

                    override fun onCompleted() {
                        mView!!.onHide()
                    }

                    // In RxJava onError and onCompleted are alternative terminal events, so
                    // onCompleted is called by hand to hide the loading state; this path only logs
                    // and sends no error to the view.
                    override fun onError(e: Throwable?) {
                        onCompleted()
                        // e!! throws on a null throwable, and a null message is logged as the text
                        // null.
                        Log.i("mymsg", e!!.message.toString())
                    }
        })
    }
    fun getTaskList(){
        // login!! throws when no login is stored; a null userId is still sent, because toString()
        // on a null Long? gives the text null. Example: userId 42 gives the map userId to "42" and
        // the JSON {"userId":"42"}.
        var userId: Long? = PreferUserUtils.getInstance().login!!.userId
        val map = HashMap<String, String>()
        map["userId"] = userId.toString()+""
        // Gson encodes the string map as a JSON object, which is passed to RxLoginAPI as a plain
        // string.
        val json = Gson().toJson(map)
        RxLoginAPI.getTaskList(pageId,json, object : Subscriber<TaskListBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: TaskListBean?) {
                if(t != null){
                    if(t.code==200){
                        mView!!.onSuccess(t)
                    }else if(t.code==300){
                        updLogin()
                    }else{
                        mView!!.onError(t.msg)
                    }
                }else{
                    // A null reply is reported through onError with a fixed text rather than
                    // thrown.
                    mView!!.onError("服务器错误")
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            // The error is shown first, then onCompleted hides the loading state.
            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }
    /**
     * Builds the same one-key body as getTaskList; failure replies go to onErr, while transport
     * errors go to onError.
     */
    fun chatMember(){
        var userId: Long? = PreferUserUtils.getInstance().login!!.userId
        val map = HashMap<String, String>()
        map["userId"] = userId.toString()+""
        val json = Gson().toJson(map)
        RxLoginAPI.chatMember(pageId,json, object : Subscriber<ChatMemberBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: ChatMemberBean?) {
                if(t != null){
                    if(t.code==200){
                        mView!!.onSuccess(t)
                    }else if(t.code==300){
                        updLogin()
                    }else{
                        mView!!.onErr(t.msg)
                    }
                }else{
                    mView!!.onErr(ERROR_MESSAGE)
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }
    /**
     * Takes the user id as an argument instead of from the stored login. id is included only when
     * it is neither null nor empty, a null type is sent as the text null, and a null userId
     * throws. Example: id "", type 3, userId "9" gives {"type":"3","userId":"9"}, with key order
     * left to HashMap.
     */
    override fun getWeb(id:String?,type: Int?,userId:String?){
        val map = HashMap<String, String>()
        if(!TextUtils.isEmpty(id)){
            map["id"] = id!!
        }
        map["type"] = type.toString()+""
        map["userId"] = userId!!
        val json = Gson().toJson(map)
        RxLoginAPI.getWeb(pageId,json, object : Subscriber<StatusDataBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: StatusDataBean?) {
                // Asserts a non-null reply, so a null one throws inside onNext instead of reaching
                // the view.
                t!!
                if(t.code==200){
                    mView!!.onSuccess(t)
                }else if(t.code==300){
                    updLogin()
                }else{
                    mView!!.onErr(t.msg)
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }

    /**
     * 是否通过实名认证
     */
    fun userIsIdentity(userId: Long, type: Int) {
        RxLoginAPI.userIsIdentity(
                pageId,
                UserIsIdentityParam(userId, type),
                object : Subscriber<UserIsIdentityInfo>() {
                    override fun onStart() {
                        super.onStart()
                        mView!!.onShow()
                    }

                    override fun onNext(t: UserIsIdentityInfo?) {
                        t!!
                        if (t.code != 200) {
                            if (t.code != 300) {
                                mView!!.userIsIdentityFail(t.msg)
                            } else {
                                updLogin()
                            }
                        } else {
                            // data!! throws when a 200 reply carries no data.
                            mView!!.userIsIdentitySuccess(t.data!!)
                        }
                    }

                    override fun onCompleted() {
                        mView!!.onHide()
                    }

                    override fun onError(e: Throwable?) {
                        // Here onHide runs before the error is shown, the reverse of the order in
                        // getTaskList.
                        onCompleted()
                        mView!!.onError(ERROR_MESSAGE)
                    }
                }
        )
    }
    /**
     * 微信支付
     */
    fun wxPay(mtId: Long, userId: Long) {
        RxLoginAPI.wxpay(1,
                WxpayParam(mtId, userId),
                object : Subscriber<WxPayInfo>() {
                    override fun onStart() {
                        super.onStart()
                        // If mView is null, the safe call yields null and the elvis throws, which
                        // matches the !! calls in the other requests.
                        mView?.onShow()                 ?: throw NullPointerException()
                    }

                    override fun onNext(t: WxPayInfo?) {
                        t ?: throw NullPointerException()
                        // code is compared after toInt(), and a null code counts as neither 200
                        // nor 300. Example: a null code goes to getWxPayFail(msg), 300 calls
                        // updLogin(), and 200 needs non-null data or the elvis throws before the
                        // view is called.
                        if (t.code == null || t.code!!.toInt() != 200) {
                            if (t.code == null || t.code!!.toInt() != 300)
                                mView?.getWxPayFail(t.msg)                 ?: throw NullPointerException()
                            else
                                updLogin()
                        } else
                            mView?.getWxPaySuccess(
                                    t.data ?: throw NullPointerException()
                            )                  ?: throw NullPointerException()
                    }

                    override fun onCompleted() {
                        mView?.onHide()                    ?: throw NullPointerException()
                    }

                    override fun onError(e: Throwable?) {
                        // onHide is sent before the error message.
                        onCompleted()
                        mView?.onError(ERROR_MESSAGE)                    ?: throw NullPointerException()
                    }
                })
    }

    /**
     * 支付宝支付
     */
    fun aliPay(mtId: Long, userId: Long) {
        RxLoginAPI.alipay(
                pageId,
                AlipayParam(mtId, userId),
                object : Subscriber<AlipayInfo>() {
                    override fun onStart() {
                        super.onStart()
                        mView?.onShow()                  ?: throw NullPointerException()
                    }

                    override fun onNext(t: AlipayInfo?) {
                        t ?: throw NullPointerException()
                        // Same rules as wxPay: a null code is treated as a failure and goes to
                        // getAliPayFail, and a 200 reply without data throws.
                        if (t.code == null || t.code!!.toInt() != 200) {
                            if (t.code == null || t.code!!.toInt() != 300)
                                mView?.getAliPayFail(t.msg)                ?: throw NullPointerException()
                            else
                                updLogin()
                        } else
                            mView?.getAliPaySuccess(
                                    t.data?: throw NullPointerException()
                            )                ?: throw NullPointerException()
                    }

                    override fun onCompleted() {
                        mView?.onHide()              ?: throw NullPointerException()
                    }

                    override fun onError(e: Throwable?) {
                        // As in wxPay, the loading state is hidden before the error is shown.
                        onCompleted()
                            mView?.onError(ERROR_MESSAGE)         ?: throw NullPointerException()
                    }
                }
        )
    }
}
