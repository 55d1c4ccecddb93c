/*
 * Sends a screen's requests through RxLoginAPI and hands each result to an IResumView: resume,
 * user identity, file upload, Alipay and WeChat payment, chat, tasks, web content, reports, resume
 * detail and news. Each method builds its parameters as a param object, a multipart file part, or
 * a string map serialized with Gson. It then passes an anonymous RxJava Subscriber, and every
 * request except wxPay also passes pageId. Each subscriber shows the view's loading state in
 * onStart and hides it in onCompleted; on a transport error it shows ERROR_MESSAGE and calls
 * onCompleted itself, since RxJava ends a stream with onError or onCompleted, not both. Most
 * handlers treat code 200 as success and 300 as a call to updLogin; others forward the body
 * unchecked or test isSuccess.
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
import com.pelvalin.http.model.login.request.ResumeParam
import com.pelvalin.http.model.login.request.UserIsIdentityParam
import com.pelvalin.http.model.login.request.WxpayParam
import com.pelvalin.http.model.login.response.AlipayInfo
import com.pelvalin.http.model.login.response.ResumeInfo
import com.pelvalin.http.model.login.response.UpLoadFileInfo
import com.pelvalin.http.model.login.response.UserIsIdentityInfo
import com.pelvalin.http.model.login.response.WxPayInfo
import com.pelvalin.http.model.login.response_new.AddChatRecordBean
import com.pelvalin.http.model.login.response_new.AddReportBean
import com.pelvalin.http.model.login.response_new.ChatMemberBean
import com.pelvalin.http.model.login.response_new.GetMineBean
import com.pelvalin.http.model.login.response_new.NewsBean
import com.pelvalin.http.model.login.response_new.StatusDataBean
import com.pelvalin.http.model.login.response_new.SureChatBean
import com.pelvalin.http.model.login.response_new.TaskListBean
import com.pelvalin.http.utils.PreferUserUtils

import java.io.File
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import rx.Subscriber

/**
 * Has no fields of its own; every request reads only its arguments, the stored login and the
 * mView, pageId, ERROR_MESSAGE and updLogin members inherited from BasePresenter, and each view
 * call uses mView!!, so a view must be attached until the request ends.
 */
class GetMinePresenter : BasePresenter<IResumView>() {

    //简历主页
    fun getResumData(userId:Long){
        // On code 200 the data goes to getSendResumDataSuccess, on 300 updLogin runs, and any
        // other code shows t.msg through onErr, where a missing msg throws at the !!.
        RxLoginAPI.resume(
                pageId,
                ResumeParam(userId),
                object : Subscriber<ResumeInfo>(){
                    override fun onStart() {
                        super.onStart()
                        mView!!.onShow()
                    }
                    override fun onNext(t: ResumeInfo?) {
                        when {
                            // A null response or null data throws here.
                            t!!.code== 200 -> mView!!.getSendResumDataSuccess(t.data!!)
                            t.code == 300 -> updLogin()//登录过期重新登录
                            else -> {
                                mView!!.onErr(t.msg!!)
                            }
                        }
                    }

                    override fun onCompleted() {
                        mView!!.onHide()
                    }

                    // RxJava sends onError in place of onCompleted, so onCompleted is called by
                    // hand to hide the loading indicator; here the error is shown first, then the
                    // indicator is hidden.
                    override fun onError(e: Throwable?) {
                        mView!!.onError(ERROR_MESSAGE)
                        onCompleted()
                    }
                }
        )
    }

    //判断用户身份
    fun userIsIdentity(userId:Long,type:Int){
        // On code 200 the identity data goes to the shared onSuccess callback, which also receives
        // the results of upFile, chatMember, getTaskList and others.
        RxLoginAPI.userIsIdentity(
                pageId,
                UserIsIdentityParam(userId,type),
                object : Subscriber<UserIsIdentityInfo>(){
                    override fun onStart() {
                        super.onStart()
                        mView!!.onShow()
                    }
                    override fun onNext(t: UserIsIdentityInfo?) {
                        when{
                            t!!.code == 200 -> {
                                mView!!.onSuccess(t.data!!)
                            }
                            t.code == 300 -> updLogin()//登录过期重新登录
                            else -> {
                                mView!!.onErr(t.msg!!)
                            }
                        }
                    }

                    override fun onCompleted() {
                        mView!!.onHide()
                    }

                    // The indicator is hidden before the error message is shown, the reverse of
                    // getResumData's order.
                    override fun onError(e: Throwable?) {
                        onCompleted()
                        mView!!.onError(ERROR_MESSAGE)
                    }
                })
    }

    //上传文件
    fun upFile(file: File) {
        // The whole file becomes the body with the generic binary type application/octet-stream.
        val requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        // The form part is named multipartFile and carries only the last path segment as its file
        // name, e.g. a file at cache/pic.jpg is sent with filename pic.jpg.
        val picFiles = MultipartBody.Part.createFormData("multipartFile", file.name, requestFile)
        RxLoginAPI.upLoadFile(pageId,
            picFiles, object : Subscriber<UpLoadFileInfo>() {
                override fun onStart() {
                    super.onStart()
                    mView!!.onShow()
                }

                override fun onNext(t: UpLoadFileInfo?) {
                    when{
                        t!!.code == 200 -> {
                            mView!!.onSuccess(t.data!!)
                        }
                        t.code == 300 -> updLogin()//登录过期重新登录
                        else -> {
                            // Unlike the resume and identity handlers, a server-side failure here
                            // is reported through onError rather than onErr, using the server's
                            // message.
                            mView!!.onError(t.msg!!)
                        }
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
     * 支付宝支付
     */
    fun aliPay(mtId: Long, userId: Long, coachId:Long?) {
        RxLoginAPI.alipay(
            pageId,
                AlipayParam(mtId, userId, coachId),
                object : Subscriber<AlipayInfo>() {
                    override fun onStart() {
                        super.onStart()
                        mView!!.onShow()
                    }

                    override fun onNext(t: AlipayInfo?) {
                        when {
                            // The payload is cast to AlipayInfo.Data, so a data object of another
                            // runtime type throws ClassCastException; on other codes t.msg, which
                            // may be null, goes to getAliPayFail.
                            t!!.code == 200 -> mView!!.getAliPaySuccess(t.data!! as AlipayInfo.Data)
                            t.code == 300 -> updLogin()//登录过期重新登录
                            else -> mView!!.getAliPayFail(t.msg)
                        }
                    }

                    override fun onCompleted() {
                        mView!!.onHide()
                    }

                    override fun onError(e: Throwable?) {
                        onCompleted()
                        mView!!.onError(ERROR_MESSAGE)
                    }
                }
        )
    }

    /**
     * 微信支付
     */
    fun wxPay(mtId: Long,userId: Long, coachId:Long?) {
        // The first argument is the literal 1, where every other request in this class passes
        // pageId.
        RxLoginAPI.wxpay(1, WxpayParam(mtId, userId, coachId),
                object : Subscriber<WxPayInfo>() {
                    override fun onStart() {
                        super.onStart()
                        mView!!.onShow()
                    }

                    override fun onNext(t: WxPayInfo?) {
                        when{
                            // Same cast pattern as aliPay: data that is not a WxPayInfo.Data
                            // throws, and failures pass a possibly null msg to getWxPayFail.
                            t!!.code == 200 -> mView!!.getWxPaySuccess(t.data!! as WxPayInfo.Data)
                            t.code == 300 -> updLogin()//登录过期重新登录
                            else -> mView!!.getWxPayFail(t.msg)
                        }
                    }

                    override fun onCompleted() {
                        mView!!.onHide()
                    }

                    override fun onError(e: Throwable?) {
                        onCompleted()
                        mView!!.onError(ERROR_MESSAGE)
                    }
                })
    }


    fun chatMember(){
        // Should the stored userId be null, Kotlin's null-safe toString turns it into the text
        // null, and that text is what gets sent.
        var userId = PreferUserUtils.getInstance().login.userId
        val map = HashMap<String, String>()
        map.put("userId", userId.toString() + "")
        // Gson writes the map as a JSON object whose values are all strings, e.g. userId 42 gives
        // {"userId":"42"}; this string, not a param object, is what RxLoginAPI.chatMember
        // receives.
        val json = Gson().toJson(map)
        RxLoginAPI.chatMember(pageId, json,
                object : Subscriber<ChatMemberBean>() {

                    override fun onStart() {
                        super.onStart()
                        mView!!.onShow()
                    }

                    override fun onNext(t: ChatMemberBean?) {
                        // This handler checks for a null response itself and shows a fixed
                        // server-error text instead of throwing.
                        if (t != null) {
                            if (t.code == 200) {
                                mView!!.onSuccess(t)

                            } else if (t.code == 300) {
                                updLogin()

                            } else {
                                mView!!.onError(t.msg)

                            }
                        } else {
                            mView!!.onError("服务器错误")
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


    fun sureChat(reportUserId:String,chatType:Int){
        var userId = PreferUserUtils.getInstance().login.userId
        val map = HashMap<String, String>()
        map.put("userId", userId.toString() + "")
        // The chosen user goes under the key beUserId next to the current userId, e.g.
        // {"userId":"42","beUserId":"17"}, with key order left to the HashMap.
        map.put("beUserId", reportUserId)
        val json = Gson().toJson(map)
        RxLoginAPI.sureChat(pageId, json,
                object : Subscriber<SureChatBean>() {

                    override fun onStart() {
                        super.onStart()
                        mView!!.onShow()
                    }

                    override fun onNext(t: SureChatBean?) {
                        // Every response goes straight to onSuccess whatever its code, so an
                        // expired login does not reach updLogin here, and a null response throws.
                        mView!!.onSuccess(t!!)
                    }

                    override fun onCompleted() {

                        mView!!.onHide()

                    }

                    override fun onError(e: Throwable?) {
                        // Gson serializes the message as a JSON string, so it is logged in quotes,
                        // or as null when the throwable has no message.
                        Log.i("mymsg",Gson().toJson(e!!.message))
                        mView!!.onError(ERROR_MESSAGE)
                        onCompleted()
                    }
                })
    }


    fun addChatRecord(reportUserId:String){
        var userId = PreferUserUtils.getInstance().login.userId
        val map = HashMap<String, String>()
        map.put("userId", userId.toString() + "")
        map.put("beUserId", reportUserId)
        // Builds the same userId and beUserId pair as sureChat, so both calls identify the chat
        // partner the same way.
        val json = Gson().toJson(map)
        RxLoginAPI.addChatRecord(pageId, json,
                object : Subscriber<AddChatRecordBean>() {

                    override fun onStart() {
                        super.onStart()
                        mView!!.onShow()
                    }

                    override fun onNext(t: AddChatRecordBean?) {
                        // As in sureChat, the body is not checked for a code before it reaches
                        // onSuccess.
                        mView!!.onSuccess(t!!)
                    }

                    override fun onCompleted() {

                        mView!!.onHide()

                    }

                    override fun onError(e: Throwable?) {
                        Log.i("mymsg",e.toString())
                        mView!!.onError(ERROR_MESSAGE)
                        onCompleted()
                    }
                })
    }

    fun getTaskList(){
        var userId = PreferUserUtils.getInstance().login.userId
        val map = HashMap<String, String>()
        map.put("userId", userId.toString() + "")
        // Only the current userId is sent, e.g. {"userId":"42"}.
        val json = Gson().toJson(map)
        RxLoginAPI.getTaskList(pageId, json,
                object : Subscriber<TaskListBean>() {

                    override fun onStart() {
                        super.onStart()
                        mView!!.onShow()
                    }

                    override fun onNext(t: TaskListBean?) {
                        // Same null, 200, 300 and fallback branches as chatMember.
                        if (t != null) {
                            if (t.code == 200) {
                                mView!!.onSuccess(t)
                            } else if (t.code == 300) {
                                updLogin()
                            } else {
                                mView!!.onError(t.msg)
                            }
                        } else {
                            mView!!.onError("服务器错误")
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

    fun getWeb(id: String?, type: Int?,userId: String?){
        val map = HashMap<String, String>()
        // TextUtils.isEmpty is true for both null and zero-length ids, so in either case the id
        // key is left out of the map.
        if(!TextUtils.isEmpty(id)){
            map.put("id", id!!)
        }
        // A null type becomes the text null; e.g. id null, type 2 and userId "7" send
        // {"type":"2","userId":"7"} with no id key.
        map.put("type", type.toString() + "")
        // A null userId throws here, before any request is sent.
        map.put("userId", userId!!)
        val json = Gson().toJson(map)
        RxLoginAPI.getWeb(pageId, json,
                object : Subscriber<StatusDataBean>() {

                    override fun onStart() {
                        super.onStart()
                        mView!!.onShow()
                    }

                    override fun onNext(t: StatusDataBean?) {
                        if (t!!.code == 200) {
                            mView!!.onSuccess(t)
                        } else if (t.code == 300) {
                            updLogin()//登录过期重新登录
                        } else {
                            // Failures go to onErr, as in the resume and identity handlers.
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
     * Sends the current user, the reported user, the report text and an image URL as four string
     * fields of one JSON object.
     */
    fun addReportBean( reportUserId:String,content:String,imgUrl:String){

        var userId = PreferUserUtils.getInstance().login.userId
        val map = HashMap<String, String>()
        map.put("userId", userId.toString() + "")
        map.put("reportUserId", reportUserId)
        map.put("content", content)
        map.put("imgUrl", imgUrl)

        val json = Gson().toJson(map)
        RxLoginAPI.addReportBean(pageId, json,
                object : Subscriber<AddReportBean>() {

                    override fun onStart() {
                        super.onStart()
                        mView!!.onShow()
                    }

                    override fun onNext(t: AddReportBean?) {

                        // Success is decided by isSuccess rather than by code, and there is no 300
                        // branch, so an expired login ends up in onError with the server's msg.
                        if (t!!.isSuccess) {
                            mView!!.onSuccess(t)
                        } else {
                            mView!!.onError(t.msg)
                        }
                    }

                    override fun onCompleted() {

                        mView!!.onHide()

                    }

                    override fun onError(e: Throwable?) {
                        Log.i("mymsg",e.toString())
                        mView!!.onError(ERROR_MESSAGE)
                        onCompleted()
                    }
                })
    }

    //简历详情
    fun getResumeDetail(){
        var userId = PreferUserUtils.getInstance().login.userId
        // userId!! throws before the request if the stored login holds no id.
        RxLoginAPI.getResumeDetail(pageId,CoachDetailParam(userId!!),
                object : Subscriber<GetMineBean>() {

                    override fun onStart() {
                        super.onStart()
                        mView!!.onShow()
                    }

                    override fun onNext(t: GetMineBean?) {

                        // There is no code check: t?.data!! throws when the response or its data
                        // is null, otherwise only the data object reaches onSuccess.
                        mView!!.onSuccess(t?.data!!)

                    }

                    override fun onCompleted() {

                        mView!!.onHide()

                    }

                    override fun onError(e: Throwable?) {
                        Log.i("mymsg",e.toString())
                        mView!!.onError(ERROR_MESSAGE)
                        onCompleted()
                    }
                })
    }

    //资讯页面
    fun getNewsPage(){
        var userId = PreferUserUtils.getInstance().login.userId

        // Builds the same CoachDetailParam from the stored id as getResumeDetail, with the same
        // throw on a missing id.
        RxLoginAPI.getNewsPage(pageId,CoachDetailParam(userId!!),
                object : Subscriber<NewsBean>() {

                    override fun onStart() {
                        super.onStart()
                        mView!!.onShow()
                    }

                    override fun onNext(t: NewsBean?) {

                        // As in getResumeDetail, the news data is forwarded without checking the
                        // response code.
                        mView!!.onSuccess(t?.data!!)

                    }
                    override fun onCompleted() {
                        mView!!.onHide()
                    }

                    // Logs the throwable before showing the generic error and hiding the
                    // indicator.
                    override fun onError(e: Throwable?) {
                        Log.i("mymsg",e.toString())
                        mView!!.onError(ERROR_MESSAGE)
                        onCompleted()
                    }


                })
    }
}
