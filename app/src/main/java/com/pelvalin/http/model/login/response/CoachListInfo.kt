/*
 * Models a list response whose BaseRespone payload is an ArrayList of Item, one summary per coach
 * card, with Int fields starting at 0 and the rest at null.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class CoachListInfo : BaseRespone<ArrayList<CoachListInfo.Item>>() {
    class Item {
        var coachId: Int = 0;//简历id
        var coachAvatarUrl: String? = null;//头像
        var coachNickname: String? = null;//姓名
        var coachPrice: String? = null;//期望薪资
        var coachDetailId: Long? = null;//名片详情id
        var coachAge: String? = null;//年龄
        var coachDegree: String? = null;//学历
        var jobIntention: String? = null;//求职意向
        var coachSex: Int = 0;//性别（1女2男3不限）
        var coachAddr: String? = null;//地址
        var status: Int = 0;//认证状态（1/0）
        /**
         * cityId is nullable here, unlike the non-null Int coachId, so it can stay unset.
         */
        var cityId: Int? = null;//城市id
        var coachResume: String? = null;//个人简介
        var displayId: String? = null;//展示id
    }
}
