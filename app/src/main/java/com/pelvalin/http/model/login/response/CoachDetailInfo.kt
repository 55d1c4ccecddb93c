package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

/**
 * The payload is a single Data object. Every list in it is nullable, so a list absent from the
 * response is null rather than empty.
 */
class CoachDetailInfo : BaseRespone<CoachDetailInfo.Data>() {
    class Data {
        var resumeVo: ResumeVo? = null;//简历详情（resumeType=1m名片，resumeType=2简历）
        /**
         * Distance arrives as a String of meters, so parse it before comparing or sorting, e.g.
         * "1200" against "800".
         */
        var distance: String? = null;//距离查看人的位置，单位米
        var expectVos: List<ExpectVos>? = null;//意向岗位
        var jobVoList: List<JobVos>? = null;//工作经历
        var cateList: List<CateList>? = null;//类目
        var schoolVoList: List<SchoolVos>? = null;//教育经历
        var imgUrlList: List<ImgUrlList>? = null;//相册url list
        /**
         * Both status flags start at 1, so a response that omits them reads as viewing and calling
         * allowed.
         */
        var lookStatus: Int = 1;//是否可以继续查看（0查看过就不能 1付费后可以）
        var callStatus: Int = 1;//是否可以通话

        /**
         * These types are inner, so each instance holds a reference to an enclosing Data and can
         * only be created through one. This holds for every nested type here.
         */
        inner class ResumeVo {
            var createTime: String? = null //创建时间
            var updateTime: String? = null //修改时间
            var displayId: String? = null //显示id
            var sortTime: String? = null //排序时间
            var coachId: Int = 0 //名片id
            var coachDetailId: Long? = null //名片详情id       是否查看过状态
            var userId: Long? = null //名片所属人id
            var coachSort: Int = 0 //名片类型 后台发布，1用户发布
            var coachType: Int = 0 //名片类型 对接转岗（用人企业） 169， 全职（1-11）
            var coachNickname: String? = null //昵称
            var cityId: Int = 0 //城市id
            var cityName: String?=null  //城市名称
            var coachAddr: String? = null //详细地址
            var coachSex: Int = 0 //性别 1男，2女 , 3不限
            var coachAge: String? = null //年龄
            var coachEmail: String? = null //邮箱
            var coachAvatarUrl: String? = null //头像url
            var coachPhone: String? = null //手机
            var wxName: String? = null //微信
            var coachStatus: Int = 0 //是否认证  0未认证，1认证
            var cateCont: String? = null//招聘所在类目展示
            var coachPrice: String? = null//价格
            /**
             * Kept as a String holding a dictionary code, so it must be mapped to a label before
             * display.
             */
            var coachDegree: String? = null //学位 数据字典 解析处理  0:不限  1：博士，2：硕士，3：本科，4：大专以下
            var coachBirthday: String? = null //生日yyyy-MM-dd
            var coachSchool: String? = null //毕业学校
            var coachHeight: String? = null //身高
            var coachHobby: String? = null //兴趣
            var coachResume: String? = null //个人简介
            var coachJobStatus: Int = 0 //招聘状态  0全时，1暂时不招
            var jobYearsTime: String? = null //从业年数量 单位年
            var jobYears: String? = null //从业年数 数据字典 ，解析处理
            var jobPosition: String? = null //职位
            var jobIntention: String? = null //工作意向
            var jobExperience: String? = null //工作经验
            /**
             * Tells which shape this record is: 1 is a card and 2 is a resume. It stays 0 until
             * set.
             */
            var resumeType: Int = 0 //简历类型 1 名片，2简历
        }

        inner class SchoolVos {
            var schoolTime: String? = null //上学时间
            var schoolType: String? = null //学校类型 0国内，1国外
            var schoolName: String? = null //学校名称
            var schoolDep: String? = null //专业及学历
            var schoolDegree: String? = null //学位
        }

        inner class JobVos {
            var jobPosition: String? = null //职务
            var jobYearTime: String? = null //上班时间
            var jobName: String? = null //公司名称
            var jobDep: String? = null //部门
            var jobMent: String? = null //薪资
            var jobContent: String? = null //工作内容
            var jobType: String? = null //公司行业类别(数据字典，代码处理)
        }

        inner class CateList {
            var cateName: String? = null
            var cateId: Int? = null
        }

        inner class ExpectVos {
            var expectId: Int? =null          //id
            var userId: Long? =null          //招工id
            var cityName: String? =null        //期望城市名称
            var coachType: Int? =null        //期望类型
            var coachTypeName: String? =null        //期望类型名称
            var jobPosition: String? =null        //期望类目名称
            var coachPrice: String? =null        //期望薪资
        }

        inner class ImgUrlList {
            var picId: Int = 0;//图片id
            var userId: Int = 0;//招工id
            var picUrl: String? = null //图片url
            var type: Int = 0; //1 招工 2名片 3简历
            var sort: Int = 0; //排序
            var createTime: String? = null //创建时间
        }
    }
}
