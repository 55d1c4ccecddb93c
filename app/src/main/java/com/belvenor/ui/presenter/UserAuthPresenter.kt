/*
 * Uploads a single file and submits identity details through RxLoginAPI, routing each reply to
 * IUserAuthView. Status 200 reaches a success callback, 300 triggers updLogin(), other codes reach
 * a fail callback, and onShow and onHide surround every request.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IUserAuthView
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.UserAuthParam
import com.pelvalin.http.model.login.response.UpLoadFileInfo
import com.pelvalin.http.model.login.response.UserAuthInfo
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Subscriber
import java.io.File

class UserAuthPresenter : BasePresenter<IUserAuthView>() {

    /**
     * 上传文件
     */
    fun upFile(file: File) {
        // The file is wrapped as a raw octet-stream body; OkHttp reads its bytes when the request
        // is written, not at this point.
        val requestFile = RequestBody
                .create(MediaType.parse("application/octet-stream"), file)
        // The part is sent under the form field multipartFile, with the file's own name as its
        // filename, so a.jpg is uploaded as a.jpg.
        val body = MultipartBody.Part.createFormData("multipartFile", file.name, requestFile)
        RxLoginAPI.upLoadFile(pageId, body, object : Subscriber<UpLoadFileInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: UpLoadFileInfo?) {
                t!!
                if (t.code != 200) {
                    if (t.code != 300) {
                        // msg!! throws when a failing reply has no message.
                        mView!!.fileUpLoadFail(t.msg!!)
                    } else {
                        updLogin()
                    }
                } else {
                    // Only pathUrl goes to the view; a reply missing data or pathUrl throws
                    // instead.
                    mView!!.fileUpLoadSuccess(t.data!!.pathUrl!!)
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
     * 上传实名信息
     */
    fun submitIdentityInfo(
            userId: Long, name: String,
            number: String, front: String, reverse: String, handheld: String
    ) {
        // All six values go out together in one UserAuthParam, and authSuccess receives nothing
        // from the reply.
        RxLoginAPI.authentication(
                pageId, UserAuthParam(
                userId, name, number, front, reverse, handheld
        ),
                object : Subscriber<UserAuthInfo>() {
                    override fun onStart() {
                        super.onStart()
                        mView!!.onShow()
                    }

                    override fun onNext(t: UserAuthInfo?) {
                        t!!
                        if (t.code != 200) {
                            if (t.code != 300) {
                                mView!!.authFail(t.msg)
                            } else {
                                updLogin()
                            }
                        } else {
                            mView!!.authSuccess()
                        }
                    }

                    override fun onCompleted() {
                        mView!!.onHide()
                    }

                    override fun onError(e: Throwable?) {
                        // The error is shown first, then onCompleted hides the loading state,
                        // because RxJava does not call onCompleted after onError.
                        mView!!.onError(ERROR_MESSAGE)
                        onCompleted()
                    }
                })
    }
}
