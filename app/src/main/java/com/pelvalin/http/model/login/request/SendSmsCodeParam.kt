/*
 * Takes a nullable userName and a non-null findStatus, then stores both in nullable properties.
 */
package com.pelvalin.http.model.login.request

/**
 * @description 发送sm短信验证码接口入参类
 */
class SendSmsCodeParam(userName: String?, findStatus: Int) {
    var userName: String? = null
    var findStatus: Int? = null
    init {
        this.userName = userName
        this.findStatus = findStatus
    }
}
