/*
 * Carries login or registration credentials and, optionally, device details. The property
 * initializers run before either constructor body, so phoneType starts at 0 and only the
 * six-argument form changes it.
 */
package com.pelvalin.http.model.login.request

/**
 * @description 登录注册入参类
 */
class LoginParam {

    /**
     * This form leaves phoneUUID and phoneModel null.
     */
    constructor(userName: String?, password: String?, code: String?) {
        this.userName = userName
        this.password = password
        this.code = code
    }

    constructor(userName: String?, password: String?, code: String?, phoneUUID: String?, phoneType: Int?, phoneModel: String?) {
        this.userName = userName
        this.password = password
        this.code = code
        this.phoneUUID = phoneUUID
        // A null phoneType argument replaces the default 0 with null.
        this.phoneType = phoneType
        this.phoneModel = phoneModel
    }


    var phoneType:Int? = 0
    var userName: String? = null
    var password: String? = null
    var code: String? = null

    var phoneUUID: String? = null
    var phoneModel: String? = null


}
