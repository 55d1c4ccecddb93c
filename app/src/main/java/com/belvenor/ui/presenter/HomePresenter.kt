/*
 * Issues the home screen's network requests through RxLoginAPI and reports the results to a view
 * of type T, an IHomeView. Several methods are open, so subclasses can override them. Most methods
 * build a request, either a param object or a Gson-encoded map of string values, and pass a
 * Subscriber that shows the loading state on start and hides it on completion or error. Responses
 * are routed by code: 200 to a success callback, 300 to updLogin, and others to a failure
 * callback. update differs, with no loading state and empty completion and error handlers.
 */
package com.belvenor.ui.presenter

import android.text.TextUtils
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IHomeView
import com.google.gson.Gson
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.ResumeParam
import com.pelvalin.http.model.login.request.UpdateParam
import com.pelvalin.http.model.login.response.ResumeInfo
import com.pelvalin.http.model.login.response.UpdateInfo
import com.pelvalin.http.model.login.response_new.ClickGift
import com.pelvalin.http.model.login.response_new.GiftInit
import com.pelvalin.http.model.login.response_new.GiftShow
import com.pelvalin.http.model.login.response_new.IsSendPosition
import com.pelvalin.http.model.login.response_new.StatusDataBean
import com.pelvalin.http.model.login.response_new.UpdateRegisterIdBean
import rx.Subscriber
import java.util.HashMap

open class HomePresenter<T : IHomeView> : BasePresenter<T>() {
    fun getResumData(userId:Long){
        RxLoginAPI.resume(pageId,ResumeParam(userId),object : Subscriber<ResumeInfo>(){
            override fun onStart() {
                super.onStart()
                    mView!!.onShow()
            }

            override fun onNext(t: ResumeInfo?) {
                if(t!!.code == 200){
                    mView!!.getSendResumDataSuccess(t.data!!)
                }else if(t.code == 300){
                    updLogin()
                }else{
                    mView!!.getSendResumDataFail(t.msg)
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                // The error message is shown first, then onCompleted is called by hand to hide the
                // loading state, since Rx never calls onCompleted after onError. The other loading
                // subscribers in this class use the same order.
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }

        })


    }


    fun  isSend(userId:Long){
        RxLoginAPI.isSend(pageId,ResumeParam(userId),object :Subscriber<IsSendPosition>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: IsSendPosition?) {
               // On success the whole IsSendPosition goes to onSuccess, while failures reuse the
               // resume failure callback getSendResumDataFail.
               if(t!!.code == 200){
                   mView!!.onSuccess(t)
               }else if(t.code == 300){
                   updLogin()
               }else{
                   mView!!.getSendResumDataFail(t.msg)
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

    open fun updateRegisterId(userId: Long , registrationId: String){
        // The userId is turned into a string, so both values are JSON strings: userId 12 and
        // registrationId "abc" encode as an object holding "userId":"12" and
        // "registrationId":"abc".
        var map = HashMap<String,String>()
        map.put("userId",userId.toString())
        map.put("registrationId",registrationId)
        var data =  Gson().toJson(map)
        RxLoginAPI.updateRegisterId(pageId,data,object : Subscriber<UpdateRegisterIdBean>(){
            override fun onStart() {
                super.onStart()
               mView!!.onShow()
            }
            // The response is ignored, so only the loading state reacts to this call.
            override fun onNext(t: UpdateRegisterIdBean?) {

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

    open fun giftShow(){
        RxLoginAPI.giftShow(pageId,object : Subscriber<GiftShow>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: GiftShow?) {
                // Code 200 sends the GiftShow itself to onSuccess, 300 goes to updLogin, and any
                // other code passes its msg to onErr.
                if (null != t && t.code == 200) {
                    mView!!.onSuccess(t)
                }else if (t!!.code == 300) {
                    updLogin()
                }else{
                    mView!!.onErr(t.msg!!)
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

    open fun giftInit(userId:String?){
        var map = HashMap<String, String>()
        // userId must be non-null, because !! throws otherwise. The map encodes to a one-key JSON
        // object such as "userId":"5".
        map.put("userId", userId!!)
        val data = Gson().toJson(map)
        RxLoginAPI.giftInit(pageId,data,object : Subscriber<GiftInit>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: GiftInit?) {
                if (null != t && t.code == 200) {
                    mView!!.onSuccess(t)
                }else if (t!!.code == 300) {
                    updLogin()
                }else{
                    mView!!.onErr(t.msg!!)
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

    open fun clickGift(userId:String?){
        var map = HashMap<String, String>()
        // Uses the same request shape as giftInit: a one-key JSON object holding the userId
        // string.
        map.put("userId", userId!!)
        val data = Gson().toJson(map)
        RxLoginAPI.clickGift(pageId,data,object : Subscriber<ClickGift>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: ClickGift?) {
                if (null != t && t.code == 200) {
                    mView!!.onSuccess(t)
                }else if (t!!.code == 300) {
                    updLogin()
                }else{
                    mView!!.onErr(t.msg!!)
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

    open fun getWeb(id: String?, type: Int?, userId: String?){
        var map = HashMap<String, String>()
        // TextUtils.isEmpty is true for both null and "", so in either case the id key is left out
        // rather than sent empty.
        if (!TextUtils.isEmpty(id)){
            map.put("id", id!!)
        }
        // On a null Int, type.toString() gives the text "null". With id "", type 2 and userId "7",
        // the body is an object holding only "type":"2" and "userId":"7".
        map.put("type", type.toString())
        map.put("userId", userId!!)
        val data = Gson().toJson(map)
        RxLoginAPI.getWeb(pageId,data,object : Subscriber<StatusDataBean>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: StatusDataBean?) {
                if(t!!.code == 200){
                    mView!!.onSuccess(t)
                }else if(t.code == 300){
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

    fun update(version:String){
        // The first UpdateParam argument is the fixed value 1, followed by the version string
        // passed in.
        RxLoginAPI.update(pageId, UpdateParam(1,version),object : Subscriber<UpdateInfo>(){
            // There is no onStart override here, so no loading indicator is shown for this call.
            override fun onNext(t: UpdateInfo?) {
                if(t!!.code == 200){
                    mView!!.getUpdateSuccess(t.data!!)
                }else if(t.code == 300){
                    updLogin()
                }else{
                    mView!!.onErr(t.msg!!)
                }
            }

            // Both terminal handlers are empty: completion changes nothing in the view, and a
            // failed request produces no view callback at all.
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {

            }

        })
    }
}
