package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

import java.util.ArrayList

/**
 * The payload is an ArrayList of Data. Numeric fields start at 0, not null.
 */
class BuyPackageInfo : BaseRespone<ArrayList<BuyPackageInfo.Data>>() {
    class Data{
        var mtId:Long?=null ///: Long, #*模块模板ID*#
        var type:Int=0 ///: Int, # *分类 1线上课程 2线下课程*#
        var name:String?=null //: string,# *模块名称*#
        var description:String?=null ///: string, # *描述*#
        var h5Url:String?=null ///: string, # *H5网页*#
        var amount=0 //: int, # *课时*#
        var isPermanent=0 ///: int, *# 是否永久 1是 2否*#
        var duration=0 //: int, # *有效时长 1月 2年*#
        var giftAmount=0.0 ///: float, # *赠送额度*#

        var picUrl:String?=null //: string, # *模板封面图*#
        var breakRate=0 //: int, # *打断比例（百分比）*#
        var sort=0 //: int,# *排序值*#
        /**
         * Unlike enable, which uses 1 and 2, this flag is a Boolean.
         */
        var status=false //: boolean, # *是否为热销产品（一级界面） true 相应模板切换至热销*#
        var enable=0 ///: int, # *是否启用 1启用 2禁用*#
        var operationTime:String?=null ///: timestamp,# *操作时间*#
        var createTime:String?=null ///: timestamp# *创建时间*#
    }
}
