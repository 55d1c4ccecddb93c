package com.pelvalin.http.model.login.request

/**
 * @description 岗位列表
 */
class JobListParam {

}
