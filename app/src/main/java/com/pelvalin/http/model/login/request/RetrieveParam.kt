/*
 * Accepts only a non-null userName but stores it in a nullable property.
 */
package com.pelvalin.http.model.login.request

/**
 * @description 检查电话号是否已注册接口实体类
 */
class RetrieveParam(userName: String) {
    var userName: String? = null

    init {
        this.userName = userName
    }
}
