/*
 * Carries the user name, new password and code for a password reset, each copied unchanged.
 */
package com.pelvalin.http.model.login.request

/**
 * @description 修改密码入参
 */
class ResetPasswordParam(userName: String?, password: String?, code: String?) {
    var userName: String? = null
    var password: String? = null
    var code: String? = null

    init {
        this.userName = userName
        this.password = password
        this.code = code
    }
}
