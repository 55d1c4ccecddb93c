/*
 * Carries registration data: the user name, password, proCode, code and optional device details.
 */
package com.pelvalin.http.model.login.request

class RegisteredParam {
    var phoneType:Int? = null
    var userName: String? = null
    var password: String? = null
    var proCode: String? = null
    var code: String? = null

    var phoneUUID: String? = null
    var phoneModel: String? = null

    /**
     * code must be non-null here; phoneType becomes 0 and phoneUUID and phoneModel stay null.
     */
    constructor(userName: String?, password: String?, proCode: String?, code: String) {
        this.phoneType = 0
        this.userName = userName
        this.password = password
        this.proCode = proCode
        this.code = code
    }

    constructor(userName: String?, password: String?, proCode: String?, code: String, phoneUUID: String?, phoneType: Int?, phoneModel: String?) {
        // This 0 is overwritten by the phoneType argument below, so passing null leaves phoneType
        // null.
        this.phoneType = 0
        this.userName = userName
        this.password = password
        this.proCode = proCode
        this.code = code
        this.phoneUUID = phoneUUID
        this.phoneType = phoneType
        this.phoneModel = phoneModel
    }

}
