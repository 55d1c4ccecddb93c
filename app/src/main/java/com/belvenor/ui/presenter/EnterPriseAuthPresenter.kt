/*
 * Uploads a file and then submits license details for a user, reporting each outcome to an
 * IEnterPriseAuthView. Both calls go through RxLoginAPI with an Rx Subscriber that shows the
 * view's loading state on start and hides it on completion. Responses are routed by code: 200 to
 * the success callback, 300 to updLogin, and any other code to the view's failure callback with
 * the server's msg.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IEnterPriseAuthView
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.UserLicenseParam
import com.pelvalin.http.model.login.response.UpLoadFileInfo
import com.pelvalin.http.model.login.response.UserLicenseInfo
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Subscriber
import java.io.File

class EnterPriseAuthPresenter : BasePresenter<IEnterPriseAuthView>() {

    fun upFile(file:File){
        // Wraps the whole file as the request body. The part below sends it under the form field
        // "multipartFile" with file.getName() as the filename, so a file "a.jpg" is posted under
        // that field as "a.jpg".
        var  requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        var body = MultipartBody.Part.createFormData("multipartFile",file.getName(),requestFile)
        RxLoginAPI.upLoadFile(pageId,body,object : Subscriber<UpLoadFileInfo>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: UpLoadFileInfo?) {
                if(t!!.code == 200){
                    mView!!.fileUpLoadSuccess(t.data!!.pathUrl!!)
                }else if(t.code == 300){
                    updLogin()
                }else{
                    mView!!.fileUpLoadFail(t.msg!!)
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                // In Rx, onError ends the stream without calling onCompleted, so it is called by
                // hand here to hide the loading state before the error message is shown.
                onCompleted()
                mView!!.onError(ERROR_MESSAGE)
            }

        })
    }

    fun auth(userId:Long,url:String,handUrl:String){
        RxLoginAPI.userLicense(pageId,UserLicenseParam(userId,url,handUrl),object : Subscriber<UserLicenseInfo>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: UserLicenseInfo?) {
               if(t!!.code == 200){
                   mView!!.authSuccess()
               }else if(t.code == 300){
                   updLogin()
               }else{
                   mView!!.authFail(t.msg)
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
}
