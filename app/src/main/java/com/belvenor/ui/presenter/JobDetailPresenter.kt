/*
 * Presenter for a job detail screen: each public method builds a request, sends it through
 * RxLoginAPI and forwards the outcome to the attached IResumView. Most methods put their
 * parameters in a String map, serialise it to a JSON string with Gson and pass that to RxLoginAPI
 * with pageId. The resume, identity and payment calls pass typed param objects instead. Every call
 * shares the same life cycle: onStart shows the loading state, onNext sorts the response by code,
 * and onCompleted hides the loading state. A code of 200 is success, 300 calls updLogin(), and any
 * other code goes to an error callback on the view.
 */
package com.belvenor.ui.presenter

import android.text.TextUtils
import android.util.Log

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IResumView
import com.google.gson.Gson
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.AlipayParam
import com.pelvalin.http.model.login.request.ResumeParam
import com.pelvalin.http.model.login.request.UserIsIdentityParam
import com.pelvalin.http.model.login.request.WxpayParam
import com.pelvalin.http.model.login.response.AlipayInfo
import com.pelvalin.http.model.login.response.ResumeInfo
import com.pelvalin.http.model.login.response.UserIsIdentityInfo
import com.pelvalin.http.model.login.response.WxPayInfo
import com.pelvalin.http.model.login.response_new.ChatMemberBean
import com.pelvalin.http.model.login.response_new.JobDetailsBean
import com.pelvalin.http.model.login.response_new.StatusBean
import com.pelvalin.http.model.login.response_new.StatusDataBean
import com.pelvalin.http.model.login.response_new.SureChatBean
import com.pelvalin.http.model.login.response_new.TaskListBean
import com.pelvalin.http.utils.PreferUserUtils

import rx.Subscriber

/**
 * Every callback dereferences mView with !!, so the view must stay attached until the request
 * finishes; otherwise a callback throws.
 */
class JobDetailPresenter : BasePresenter<IResumView>() {
    //向对方发送简历
    fun getResumData(userId: Long) {
        // Sends a ResumeParam for userId; on code 200 only the data field of the response reaches
        // getSendResumDataSuccess, not the whole ResumeInfo.
        RxLoginAPI.resume(pageId, ResumeParam(userId), object : Subscriber<ResumeInfo?>() {
            override fun onStart() {
                super.onStart()
                // onStart runs before the request emits anything, so the view shows loading before
                // any result or error arrives.
                mView!!.onShow()
            }

            override fun onNext(t: ResumeInfo?) {
                // t!! and t.msg!! throw if the response or its message is null; only chatMember
                // and getTaskList check for a null response.
                if (t!!.code == 200) {
                    mView!!.getSendResumDataSuccess(t.data!!)
                } else if (t.code == 300) {
                    // Code 300 goes to updLogin() in BasePresenter; the view gets no result or
                    // error callback for this response.
                    updLogin()
                } else {
                    mView!!.onErr(t.msg!!)
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                // In RxJava a stream that ends with an error never calls onCompleted, so onError
                // calls it itself to hide the loading state.
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }

    fun userIsIdentity(userId: Long, type: Int) {
        // Sends a UserIsIdentityParam built from userId and type; on 200 the data field goes to
        // the shared onSuccess callback.
        RxLoginAPI.userIsIdentity(pageId,UserIsIdentityParam(userId, type), object : Subscriber<UserIsIdentityInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: UserIsIdentityInfo?) {
                if (t!!.code == 200) {
                    mView!!.onSuccess(t.data!!)
                } else if (t.code == 300) {
                    updLogin()
                } else {
                    mView!!.onErr(t.msg!!)
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                // This method hides the loading state before reporting the error, the reverse of
                // the order used in getResumData.
                onCompleted()
                mView!!.onError(ERROR_MESSAGE)
            }

        })
    }

    //支付宝支付
    fun aliPay(mtId: Long, userId: Long, coachId: Long?) {
        // Sends an AlipayParam built from mtId, userId and the nullable coachId; on 200 the data
        // field goes to getAliPaySuccess.
        RxLoginAPI.alipay(pageId,AlipayParam(mtId, userId,coachId), object : Subscriber<AlipayInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: AlipayInfo?) {
                if (t!!.code == 200) {
                    mView!!.getAliPaySuccess(t.data!!)
                } else if (t.code == 300) {
                    updLogin()
                } else {
                    // Unlike most methods here, a failed code goes to a payment-specific callback,
                    // and msg is passed even if it is null.
                    mView!!.getAliPayFail(t.msg)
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

    //微信支付
    fun wxPay(mtId: Long, userId: Long, coachId: Long?) {
        // Sends a WxpayParam with the same three values as aliPay; success and failure go to the
        // WeChat-specific callbacks.
        RxLoginAPI.wxpay(1,WxpayParam(mtId, userId,coachId), object : Subscriber<WxPayInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: WxPayInfo?) {
                if (t!!.code == 200) {
                    mView!!.getWxPaySuccess(t.data!!)
                } else if (t.code == 300) {
                    updLogin()
                } else {
                    mView!!.getWxPayFail(t.msg)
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

    //查询用户会员状态
    fun chatMember(){
        // The user id comes from the stored login, so this call and the others that read it need a
        // logged-in user.
        val userId = PreferUserUtils.getInstance().login.userId
        val paramSer = HashMap<String, String>()
        // Appending "" turns the id into a String for the map; for example, id 42 becomes "42".
        paramSer["userId"] = userId.toString() + ""
        // Gson writes the map as a JSON object, for example {"userId":"42"}; this string is the
        // whole request body.
        val jsonTag = Gson().toJson(paramSer)
        RxLoginAPI.chatMember(pageId,jsonTag, object : Subscriber<ChatMemberBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: ChatMemberBean?) {
                // A null response is reported with a fixed error text instead of throwing.
                if (t != null) {
                    if (t.code == 200) {
                        mView!!.onSuccess(t)
                    } else if (t.code == 300) {
                        updLogin()
                    } else {
                        // A failed code reaches onError here, not onErr as in most other methods.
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

    //  判断是否可以聊天
    fun sureChat(reportUserId: String,chatType:Int) {
        // Builds {"userId": current user, "beUserId": reportUserId}; chatType does not go into the
        // request.
        val userId = PreferUserUtils.getInstance().login.userId
        val paramSer = HashMap<String, String>()
        paramSer["userId"] = userId.toString() + ""
        paramSer["beUserId"] = reportUserId
        val jsonTag = Gson().toJson(paramSer)
        RxLoginAPI.sureChat(pageId, jsonTag, object : Subscriber<SureChatBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                // The throwable is logged under the tag "mymsg" before the generic message is
                // shown.
                Log.i("mymsg", e.toString())
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }

            override fun onNext(t: SureChatBean?) {
                // Every response goes to onSuccess whatever its code: there is no 300 branch, so
                // the view has to check the code itself.
                mView!!.onSuccess(t!!)
            }
        })
    }

    //  取消，确认收藏
    fun changePositionStatus(id: Int?, type: Int?) {
        val paramSer = HashMap<String, String>()
        // toString() on a null Int gives "null", so a null id or type is sent as the text "null",
        // not left out.
        paramSer["id"] = id.toString() + ""
        paramSer["type"] = type.toString() + ""
        val jsonTag = Gson().toJson(paramSer)
        // Sends {"id", "type"} to change the saved state of a position; the StatusBean goes to
        // onSuccess on 200.
        RxLoginAPI.changePositionStatus(pageId, jsonTag, object : Subscriber<StatusBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }

            override fun onNext(t: StatusBean?) {
                if (t!!.code == 200) {
                    mView!!.onSuccess(t)
                } else if (t.code == 300) {
                    updLogin()
                } else {
                    mView!!.onErr(t.msg)
                }
            }
        })
    }

    //  职位详情
    fun jobDetail(id: String?, userId: String?,type:String?,  mtType:Int) {
        val paramSer = HashMap<String, String>()
        // type and id are required: !! throws before any request is sent if either is null.
        paramSer["type"] = type!!
        paramSer["id"] = id!!
        // mtType is always sent as text, for example 3 becomes "3".
        paramSer["mtType"] = mtType.toString()
        // userId is sent only when it is neither null nor empty; for example, with userId "" the
        // body holds only type, id and mtType.
        if (!TextUtils.isEmpty(userId)) paramSer["userId"] = userId!!
        val jsonTag = Gson().toJson(paramSer)
        // On 200 the whole JobDetailsBean goes to onSuccess, so the view tells results apart by
        // type.
        RxLoginAPI.jobDetail(pageId, jsonTag, object : Subscriber<JobDetailsBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }

            override fun onNext(t: JobDetailsBean?) {
                if (t!!.code == 200) {
                    mView!!.onSuccess(t)
                } else if (t.code == 300) {
                    updLogin()
                } else {
                    mView!!.onErr(t.msg)
                }
            }
        })
    }

    //  投递，和收藏
    fun deliverAndCollection(userId: String?, positionId: String?,type:String?, otherId: String?) {

        val paramSer = HashMap<String, String>()
        // userId, positionId and type are required: !! throws on null; otherUserId is the only
        // optional key.
        paramSer["userId"] = userId!!
        // otherUserId is added only for a non-empty otherId, so the same endpoint serves calls
        // with and without another user.
        if (!TextUtils.isEmpty(otherId)) paramSer["otherUserId"] = otherId!!
        paramSer["positionId"] = positionId!!
        paramSer["type"] = type!!
        val jsonTag = Gson().toJson(paramSer)
        RxLoginAPI.deliverAndCollection(pageId, jsonTag, object : Subscriber<StatusBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }

            override fun onNext(t: StatusBean?) {
                if (t!!.code == 200) {
                    mView!!.onSuccess(t)
                } else if (t.code == 300) {
                    updLogin()
                } else {
                    mView!!.onErr(t.msg)
                }
            }
        })
    }

    fun getWeb(id: String?, type: Int?,userId:String?) {
        val paramSer = HashMap<String, String>()
        // id is optional, but userId is required; a null type is sent as "null" because of
        // toString().
        if (!TextUtils.isEmpty(id))paramSer["id"] = id!!
        paramSer["type"] = type.toString()+""
        paramSer["userId"] = userId!!
        val jsonTag = Gson().toJson(paramSer)
        // On 200 the StatusDataBean goes to onSuccess; other codes follow the same branches as
        // jobDetail.
        RxLoginAPI.getWeb(pageId, jsonTag, object : Subscriber<StatusDataBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }

            override fun onNext(t: StatusDataBean?) {
                if (t!!.code == 200) {
                    mView!!.onSuccess(t)
                } else if (t.code == 300) {
                    updLogin()
                } else {
                    mView!!.onErr(t.msg)
                }
            }
        })
    }

  //任务列表
    fun getTaskList(){
        // Same request shape as chatMember: only the stored user's id is sent, as {"userId": id}.
        val userId = PreferUserUtils.getInstance().login.userId
        val paramSer = HashMap<String, String>()
        paramSer["userId"] = userId.toString() + ""
        val jsonTag = Gson().toJson(paramSer)
        RxLoginAPI.getTaskList(pageId,jsonTag, object : Subscriber<TaskListBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: TaskListBean?) {
                // A null response gives the fixed error text, and a failed code goes to onError
                // with the server message.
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
                // The error is shown first and the loading state is hidden after it, because an
                // erroring stream never calls onCompleted.
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }
}
