/*
 * Typed as BaseRespone over an ArrayList of mutable Item records, nullable except bUserId and
 * seeStatus.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

import java.util.ArrayList

class ChatInfo : BaseRespone<ArrayList<ChatInfo.Item>>() {
    class Item{
        var fId:Long?=null
        var aUserId:Long?=null
        /**
         * Unlike aUserId, bUserId is non-null and defaults to 0.
         */
        var bUserId:Long=0
        var coachDetailId:Long?=null
        var createTime:String?=null
        var seeStatus=0
        var wxName:String?=null
        var userName:String?=null
        var jobIntention:String?=null

        var headPortraitUrl:String?=null
        var nickname:String?=null
        var phone:String?=null

        /**
         * cocahPrice and coachPrice are separate properties, so setting one leaves the other null.
         */
        var cocahPrice:String?=null

        var coachTypeName:String?=null
        var coachPrice:String?=null




    }




}
