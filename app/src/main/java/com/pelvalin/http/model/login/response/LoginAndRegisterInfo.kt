/*
 * Response whose BaseRespone payload is one Data object with the user's profile, balance and
 * token, every field starting at null.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class LoginAndRegisterInfo : BaseRespone<LoginAndRegisterInfo.Data>() {
    class Data {
        var userId: Long? = null;//用户id
        var userName: String? = null;//用户名
        var headPortrait: String? = null;//头像
        var nickname: String? = null;//昵称
        var balance: Double? = null;//余额
        var token: String? = null;//token
        var invitationCode: String? = null;//邀请码
        /**
         * identity is a nullable Int, not a Boolean, so callers handle null as well as 0 and 1.
         */
        var identity: Int? = null;//身份（0/1）前/后
        var effectiveTime: String? = null;//有效时间
        var frequency: Int? = null;//刷新次数
        var displayId: String? = null;//后台展示id
        var mcId: Long? = null;//容联sip
        var paymentMethodControl: String? = null;  //线下，线上支付控制
    }
}
