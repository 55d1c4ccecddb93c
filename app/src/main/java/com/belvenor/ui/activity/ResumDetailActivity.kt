/*
 * Shows one resume, loaded by the id in the launching Intent, and runs the contact, favorite,
 * chat, share and payment flows built around it. onCreate attaches ResumPresenter and requests the
 * detail, chat membership data and the task list. Results come back through onSuccess and the
 * IResumView callbacks, which fill fields such as data, mPhoneCountData, chatMemberBean and
 * taskListBean. Later clicks and dialog callbacks read those fields. The contact button keeps its
 * locked or unlocked state in its R.id.tag_first tag. The chat payment flow must pass through
 * onCallBackChatVipData, which stores mtid, before onCallBackPayChatVip sends a pay request.
 */
package com.belvenor.ui.activity

import android.Manifest
import android.animation.FloatEvaluator
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo
import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.permission.AndPermission
import com.belvenor.permission.PermissionListener
import com.belvenor.ui.activity.chat.ChatActivity
import com.belvenor.ui.activity.mine.PositionManagementActivity
import com.belvenor.ui.dialogs.GetFreeChatDialog
import com.belvenor.ui.dialogs.LookPhoneDialog
import com.belvenor.ui.dialogs.NoTimesDialog
import com.belvenor.ui.dialogs.OpenChatVipDialog
import com.belvenor.ui.dialogs.OpenChatVipPayDialog
import com.belvenor.ui.dialogs.VipNoTimesDialog
import com.belvenor.ui.dialogs.VipOpenDialog
import com.belvenor.ui.holder.ResumeDetailItemHolder
import com.belvenor.ui.presenter.ResumPresenter
import com.belvenor.ui.view.IResumView
import com.pelvalin.http.model.login.response.AlipayInfo
import com.pelvalin.http.model.login.response.CoachDetailInfo
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo
import com.pelvalin.http.model.login.response.LookPhoneInfo
import com.pelvalin.http.model.login.response.PhoneCountInfo
import com.pelvalin.http.model.login.response.UserIsIdentityInfo
import com.pelvalin.http.model.login.response.WxPayInfo
import com.pelvalin.http.model.login.response_new.ChatMemberBean
import com.pelvalin.http.model.login.response_new.StatusBean
import com.pelvalin.http.model.login.response_new.StatusDataBean
import com.pelvalin.http.model.login.response_new.SureChatBean
import com.pelvalin.http.model.login.response_new.TaskListBean
import com.pelvalin.http.utils.PreferUserUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin

import lanravia.dialog.LoadingDialog

/**
 * Each implemented interface calls back into this class. It is the presenter's view, the holder
 * factory and item-click target for the horizontal image strip, the listener for several dialogs,
 * and the result listener for the permission helper.
 */
class ResumDetailActivity : BaseActivity<ResumPresenter>(), IResumView, IViewHolderFactory,
    BaseViewHolder.OnItemClickCallBackListener<CoachDetailInfo.Data.ImgUrlList>,
    GetFreeChatDialog.CallBackGetFreeChat, NoTimesDialog.DialogCallBack,
    OpenChatVipDialog.DialogCallBackChatVip, OpenChatVipPayDialog.CallBackPayChatVip,
    PermissionListener {
    /**
     * Carries the Alipay result from the worker thread started in getAliPaySuccess back to the
     * thread that created it. It is assigned in onCreate, so it exists before any payment can
     * start.
     */
    lateinit var handler: Handler
    /**
     * The last loaded detail, which stays null until getDetailSuccess runs. setView, onSucceed and
     * the chat click all dereference it with !!, so they rely on a completed load.
     */
    private var data: CoachDetailInfo.Data? = null
    /**
     * Set by getPhoneCountSuccess before it shows a NoTimesDialog. onCallBackListener then reads
     * its mtType.
     */
    var mPhoneCountData: PhoneCountInfo.Data? = null
    /**
     * The membership id picked in OpenChatVipDialog. It stays 0 until onCallBackChatVipData stores
     * a value, and it is sent with either pay request.
     */
    var mtid: Long = 0
    /**
     * The resume's coachDetailId converted to Int. Every favorite request sends it as the target.
     */
    var positionIdColl = 0
    /**
     * The resume owner's user id. Only the add-favorite request (type 2) sends it.
     */
    var otherUserId = 0
    var sp: SharedPreferences? = null
    /**
     * Read once in onCreate from the "user" preferences, defaulting to 0. A value of 2 shows the
     * favorite icon, and 1 selects the resume-oriented variants of the chat dialogs.
     */
    var identity = 0
    /**
     * The last favorite action sent: 2 adds, 5 removes. onSuccess reads it when a StatusBean
     * arrives, to decide which icon and toast to show.
     */
    var type = 0
    var chatMemberBean: ChatMemberBean? = null
    var sureChatBean: SureChatBean? = null
    var taskListBean: TaskListBean? = null
    private var shakeAnimator: ObjectAnimator? = null
    /**
     * Chooses the next favorite action. At 0 (the default, and the value after a successful add) a
     * tap sends a remove. At 1 (set after a remove, or when the detail's callStatus is not 2) a
     * tap sends an add.
     */
    var isCall = 0
    /**
     * A snapshot of the stored login taken in onCreate. Favorite and free-chat requests read its
     * userId.
     */
    var login = LoginAndRegisterInfo.Data()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resum_detail)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("", true, false)
        sp = getSharedPreferences("user", Context.MODE_PRIVATE)
        // A missing key reads as 0, which matches neither 1 nor 2 in the checks below.
        identity = sp!!.getInt("identity", 0)
        if (identity == 2) {
            val iv_default_menu = findViewById<ImageView>(R.id.iv_default_menu)
            iv_default_menu.visibility = View.VISIBLE
        }
        // The share entry is always shown. The favorite icon is shown only for identity 2, but
        // both get their images and click listeners for every identity.
        val tv_default_menu = findViewById<TextView>(R.id.tv_default_menu)
        tv_default_menu.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_default_menu).setImageResource(R.drawable.unsave)
        findViewById<TextView>(R.id.tv_default_menu).setBackgroundResource(R.drawable.share)
        PreferUserUtils.getInstance().login
        MobclickAgent.onEvent(this, "classification_list_details")
        login = PreferUserUtils.getInstance().login
        // Pull to refresh repeats the first request with the same Intent extras. A missing id is
        // sent as -1 and a missing mtType as 20.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshListener { it: RefreshLayout ->
                mPresenter!!.getDetail(
                    intent.getLongExtra(
                        "id",
                        -1L
                    ), intent.getIntExtra(
                        "mtType",
                        20
                    )
                )
            }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(
            false
        )
        // The presenter must be created and attached before the first request. The refresh
        // listener above dereferences it only later, once a pull happens.
        mPresenter = ResumPresenter()
        mPresenter!!.attachView(this)
        mPresenter!!.getDetail(
            intent.getLongExtra("id", -1L), intent.getIntExtra(
                "mtType",
                20
            )
        )
        // These two results are fetched up front because the chat and free-chat dialogs later list
        // chatMemberBean and taskListBean. Opened before its result arrives, a dialog lists none.
        mPresenter!!.chatMember()
        mPresenter!!.getTaskList()
        // All four views route to onClick, which dispatches on the view id.
        findViewById<LinearLayout>(R.id.btnLookPhone).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_default_menu).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_default_menu).setOnClickListener(this)
        findViewById<TextView>(R.id.haveChat).setOnClickListener(this)
        // 支付宝支付结果
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Only messages with what = 1, as posted by getAliPaySuccess, carry a result map.
                // Others are ignored.
                if (msg.what == 1) {
                    @Suppress("UNCHECKED_CAST")
                    val result = msg.obj as Map<String, String>
                    // Only the status "9000" leads to onOpenSuccess. Every other status ends
                    // silently, with no toast.
                    if (result["resultStatus"] == "9000") {
                        onOpenSuccess()
                    }
                }
            }
        }
    }

    /**
     * Receives the presenter's generic results and checks each against every type branch in turn.
     * Beans are stored for later dialogs, and the remaining types trigger navigation, dialogs or
     * icon changes.
     */
    override fun onSuccess(o: Any) {
        if (o is StatusDataBean) {
            // o.data is passed as the page content for the "公司主页" web screen.
            UpdataResumeWebViewActivity.startActivity(this, o.data, "公司主页")
        }
        if (o is UserIsIdentityInfo.Data) {
            // Status 0 and 3 both open enterprise authentication (3 shows a toast first). Status 1
            // and 2 only show a toast, and any other value does nothing.
            when (o.findStatus) {
                0 -> EnterPriseAuthActivity.startActivity(this)
                1 -> ToastUtil.shortToast("待审核")
                2 -> ToastUtil.shortToast("已认证")
                3 -> {
                    ToastUtil.shortToast("审核未通过")
                    EnterPriseAuthActivity.startActivity(this)
                }
            }
        }
        if (o is TaskListBean) {
            taskListBean = o
        }
        if (o is ChatMemberBean) {
            chatMemberBean = o
        }
        //是否可以聊天
        if (o is SureChatBean) {
            sureChatBean = o
            // The chat target's messaging id is "YZ" followed by the resume owner's userId. With
            // userId 57 the lookup is "YZ57". This branch needs data loaded, because of the !! on
            // resumeVo.
            if (o.isSuccess) {
                JMessageClient.getUserInfo("YZ" + data?.resumeVo!!.userId, APPKEY,
                    object : GetUserInfoCallback() {
                        override fun gotResult(responseCode: Int, p1: String?, userInfo: UserInfo?) {
                            // Any nonzero responseCode counts as "no chat account", and the chat
                            // is not opened.
                            if (responseCode != 0) {
                                ToastUtil.shortToast("当前用户未开通聊天服务")
                            } else {
                                // The last argument is true exactly when the chat answer carries a
                                // tResume. The nickname comes from the looked-up user info, not
                                // from the resume.
                                ChatActivity.startActivity(
                                    this@ResumDetailActivity,
                                    "YZ" + data?.resumeVo!!.userId,
                                    o,
                                    userInfo?.nickname!!,
                                    if (o.data.tResume == null) false else true
                                )
                            }
                        }
                    })
            } else {
                // The dialog is shown before its data is set. chatMemberBean may still be null if
                // chatMember has not answered, in which case orEmpty() gives it an empty list.
                val dialog = OpenChatVipDialog(this, this)
                dialog.show()
                if (identity == 1) {
                    // Identity 1 also receives the negation of isResumeStatus.
                    dialog.setData(chatMemberBean?.data.orEmpty(), !o.data.isResumeStatus)
                } else {
                    dialog.setData_2(chatMemberBean?.data.orEmpty())
                }
            }
        }
        //收藏状态变更
        if (o is StatusBean) {
            // The result is read through type, the action sent by the last favorite tap. Any type
            // other than 2 or 5 changes nothing here.
            if (type == 2) {
                findViewById<ImageView>(R.id.iv_default_menu).setImageResource(R.drawable.save_icone)
                isCall = 0
                //收藏成功
                ToastUtil.shortToast("收藏成功")
            } else if (type == 5) {
                findViewById<ImageView>(R.id.iv_default_menu).setImageResource(R.drawable.unsave)
                isCall = 1
                //取消收藏
                ToastUtil.shortToast("取消收藏")
            }
        }
    }

    //发布简历
    override fun getSendResumDataSuccess(data: String) {
        // Opens the returned data in the web screen titled "发布简历".
        UpdataResumeWebViewActivity.startActivity(this, data, "发布简历")
    }

    override fun onErr(errMsg: String) {
        ToastUtil.shortToast(errMsg)
    }

    /**
     * Called by handler only after an Alipay result with status "9000".
     */
    fun onOpenSuccess() {
        PaySuccessActivity.startActivity(this)
    }

    /**
     * Fills the whole page from one detail. Every list section clears its container before adding
     * rows, so a pull to refresh rebuilds it instead of appending. The conversions below
     * (toString().toInt() and several !!) throw if resumeVo, its ids or the nickname are missing
     * or not Int-shaped.
     */
    override fun getDetailSuccess(data: CoachDetailInfo.Data) {
        this.data = data
        val resumeVo = data.resumeVo
        // The id is converted through its string form. A value of 123 becomes "123" and then 123.
        // A value outside Int range or a null makes toInt throw.
        positionIdColl = resumeVo!!.coachDetailId.toString().toInt()
        otherUserId = data.resumeVo!!.userId.toString().toInt()
        // Viewing one's own resume hides the phone and chat bar entirely.
        if (PreferUserUtils.getInstance().login.userId == data.resumeVo!!.userId) {
            findViewById<LinearLayout>(R.id.phonrNumberAndChat).setVisibility(View.GONE)
        }

        //收藏状态
        if (data.callStatus == 2) {
            findViewById<ImageView>(R.id.iv_default_menu).setImageResource(R.drawable.save_icone)
        } else {
            findViewById<ImageView>(R.id.iv_default_menu).setImageResource(R.drawable.unsave)
            isCall = 1
        }
        //头像
        val imgUrlList = data.imgUrlList
        // With no gallery, the strip is hidden and the header shows the avatar, but only when one
        // exists. Otherwise the header shows the first picture, and the strip lists all of them.
        // Tapping a strip item swaps the header image through onItemClickCallBack.
        if (imgUrlList == null || imgUrlList.size <= 0) {
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.visibility = View.GONE
            if (data.resumeVo != null && !TextUtils.isEmpty(data.resumeVo!!.coachAvatarUrl)) {
                val flHeader = findViewById<FrameLayout>(R.id.flHeader)
                flHeader.visibility = View.VISIBLE
                val ivFirst = findViewById<ImageView>(R.id.ivFirst)
                Glide.with(this).load(data.resumeVo!!.coachAvatarUrl).into(ivFirst)
            }
        } else {
            findViewById<FrameLayout>(R.id.flHeader).visibility = View.VISIBLE
            Glide.with(this).load(imgUrlList[0].picUrl).into(
                findViewById<ImageView>(
                    R.id.ivFirst
                )
            )
            val context: Context = this
            val adapter =
                CustomMultiTypeAdapter(context)
            adapter.setViewHolderFactory(this)
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            val mRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            mRecyclerView.adapter = adapter
            // Every item is added with view type 1. getViewHolder returns the same holder type for
            // any view type.
            adapter.addAll(imgUrlList, 1)
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        }
        //距离
        if (!TextUtils.isEmpty(data.distance)) {
            findViewById<TextView>(R.id.tvDistence).text = data.distance
            findViewById<TextView>(R.id.tvDistence).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvDistence).visibility = View.GONE
        }
        //基本信息
        if (data.resumeVo != null) {
            val data1 = data.resumeVo!!
            // The nickname also becomes the toolbar title, and !! makes a null nickname throw.
            setTitle(data1.coachNickname!!, true, false)
            findViewById<TextView>(R.id.tvUserName).text =
                data.resumeVo!!.coachNickname
            findViewById<TextView>(R.id.tvUserId).text =
                "ID:" + data.resumeVo!!.displayId
            val tvUserStatus = findViewById<TextView>(R.id.tvUserStatus)
            tvUserStatus.visibility = View.VISIBLE
            // Only job statuses 1 to 4 have a label. Any other value hides the status view that
            // was just made visible.
            when (data1.coachJobStatus) {
                1 -> findViewById<TextView>(R.id.tvUserStatus).text = "离职,随时到岗"
                2 -> findViewById<TextView>(R.id.tvUserStatus).text = "在职,考虑机会"
                3 -> findViewById<TextView>(R.id.tvUserStatus).text = "在职,月内到岗"
                4 -> findViewById<TextView>(R.id.tvUserStatus).text = "在职,暂不考虑"
                else -> {
                    val tvUserStatus2 = findViewById<TextView>(R.id.tvUserStatus)
                    tvUserStatus2.visibility = View.GONE
                }
            }

            // Each optional field below follows the same rule: shown with its prefix or suffix
            // when non-empty, hidden when null or empty. An age "25" shows as "25岁", a height
            // "170" as "170cm".
            if (!TextUtils.isEmpty(data1.coachAddr)) {
                findViewById<TextView>(R.id.tvPosition).text =
                    "现住地：" + data1.coachAddr
                findViewById<TextView>(R.id.tvPosition).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvPosition).visibility = View.GONE
            }
            if (!TextUtils.isEmpty(data1.coachAge)) {
                findViewById<TextView>(R.id.tvYear).text = data1.coachAge + "岁"
                findViewById<TextView>(R.id.tvYear).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvYear).visibility = View.GONE
            }
            if (!TextUtils.isEmpty(data1.coachHeight)) {
                findViewById<TextView>(R.id.tvHeight).text =
                    data1.coachHeight + "cm"
                findViewById<TextView>(R.id.tvHeight).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvHeight).visibility = View.GONE
            }
            if (!TextUtils.isEmpty(data1.coachDegree)) {
                findViewById<TextView>(R.id.tvDegree).text = data1.coachDegree
                findViewById<TextView>(R.id.tvDegree).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvDegree).visibility = View.GONE
            }
            if (!TextUtils.isEmpty(data1.jobYearsTime)) {
                findViewById<TextView>(R.id.tvWorkYear).text = data1.jobYearsTime
                findViewById<TextView>(R.id.tvWorkYear).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvWorkYear).visibility = View.GONE
            }
            if (!TextUtils.isEmpty(data1.coachResume)) {
                findViewById<TextView>(R.id.tvResume).text =
                    data1.coachResume
                findViewById<LinearLayout>(R.id.llResume).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.llResume).visibility = View.GONE
            }
            //联系方式
            // A reload ends the shake hint of the last load before it may start a new one.
            shakeAnimator?.cancel()
            // Nothing in this block runs when both phone and WeChat name are empty. In that case
            // the tag is never set, and a tap on the contact button goes down the quota path.
            if (!TextUtils.isEmpty(data1.coachPhone) || !TextUtils.isEmpty(data1.wxName)) {

                // The shake hint runs only when a phone or WeChat name exists. It slides 0→30 px
                // on X and back, 500 ms each way, until the next load or onDestroy.
                val mAnimator =
                    ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.tvShakeHead), "translationX", 0f, 30f)
                mAnimator.repeatMode = ObjectAnimator.REVERSE //设置动画的重复模式
                mAnimator.duration = 500
                mAnimator.repeatCount = ObjectAnimator.INFINITE //动画无限循环
                mAnimator.interpolator = null //匀速动画
                mAnimator.setEvaluator(FloatEvaluator()) //设置估值器

                mAnimator.start() //开启动画
                shakeAnimator = mAnimator
                // Any lookStatus other than 2 keeps the contact locked: the lock icon is shown and
                // the tag is set to an empty string, so a tap checks the quota. Status 2 unlocks
                // the contact through setView.
                if (data.lookStatus != 2) {
                    if (!TextUtils.isEmpty(data1.coachPhone)) {
                        val endInfo =
                            data1.coachPhone!!.substring(0, 3) + "****" + data1.coachPhone!!.substring(
                                7,
                                data1.coachPhone!!.length
                            )
                        findViewById<TextView>(R.id.tvPhoneNumberHidden).text = "查看联系方式"
                    } else {
                        val endInfo = data1.wxName!!.substring(0, 1) + "****"
                        findViewById<TextView>(R.id.tvPhoneNumberHidden).text = "查看联系方式"
                    }
                    findViewById<ImageView>(R.id.ivAuthPhoneNumber).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.btnLookPhone).setTag(R.id.tag_first, "")
                } else {
                    setView()
                }
            }
        }
        //求职意向
        if (data.expectVos != null && data.expectVos!!.size > 0) {
            findViewById<LinearLayout>(R.id.llExpose).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llExposeContent).removeAllViews()
            for (vos in data.expectVos!!) {
                val view =
                    LayoutInflater.from(this).inflate(R.layout.resume_detail_expect, null)
                val tvJobPosition = view.findViewById<TextView>(R.id.tvJobPosition)
                val tvMoney = view.findViewById<TextView>(R.id.tvMoney)
                tvJobPosition.text = vos.jobPosition
                tvMoney.text = vos.coachPrice
                val tvCity = view.findViewById<TextView>(R.id.tvCity)
                val tvJobIntention = view.findViewById<TextView>(R.id.tvJobIntention)
                tvJobIntention.visibility = View.GONE
                if (!TextUtils.isEmpty(vos.cityName)) {
                    tvCity.text = vos.cityName
                    tvCity.visibility = View.VISIBLE
                } else {
                    tvCity.visibility = View.GONE
                }

                if (!TextUtils.isEmpty(vos.coachTypeName)) {
                    val tvCoachType = view.findViewById<TextView>(R.id.tvCoachType)
                    tvCoachType.text = vos.coachTypeName
                    tvCoachType.visibility = View.VISIBLE
                } else {
                    val tvCoachType = view.findViewById<TextView>(R.id.tvCoachType)
                    tvCoachType.visibility = View.GONE
                }

                findViewById<LinearLayout>(R.id.llExposeContent).addView(view)
            }
        } else {
            findViewById<LinearLayout>(R.id.llExpose).visibility = View.GONE
        }

        //工作经历
        if (data.jobVoList != null && data.jobVoList!!.size > 0) {
            findViewById<LinearLayout>(R.id.llJob).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llJobContent).removeAllViews()
            for (vos in data.jobVoList!!) {
                val view = LayoutInflater.from(this)
                    .inflate(R.layout.resume_detail_job_item, null)
                val tvEnterPriseName = view.findViewById<TextView>(R.id.tvEnterPriseName)
                val tvJobExperience = view.findViewById<TextView>(R.id.tvJobExperience)
                val tvJobDate = view.findViewById<TextView>(R.id.tvJobDate)
                val tvJobPosition = view.findViewById<TextView>(R.id.tvJobPosition)
                tvEnterPriseName.text = vos.jobName
                tvJobDate.text = vos.jobYearTime
                tvJobPosition.text = vos.jobPosition
                // jobContent is parsed as HTML, so tags in it render as formatting rather than
                // text.
                tvJobExperience.text = Html.fromHtml(vos.jobContent)
                findViewById<LinearLayout>(R.id.llJobContent).addView(view)
            }
        } else {
            findViewById<LinearLayout>(R.id.llJob).visibility = View.GONE
        }

        //教育经历
        if (data.schoolVoList != null && data.schoolVoList!!.size > 0) {
            findViewById<LinearLayout>(R.id.llSchool).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llSchoolContent).removeAllViews()
            for (vos in data.schoolVoList!!) {
                val view = LayoutInflater.from(this).inflate(
                    R.layout.resume_detail_school_item, null
                )
                val tvSchoolName = view.findViewById<TextView>(R.id.tvSchoolName)
                val tvSchoolDegree = view.findViewById<TextView>(R.id.tvSchoolDegree)
                // The school row uses the id tvJobDate for its date field.
                val tvSchoolDate = view.findViewById<TextView>(R.id.tvJobDate)
                val tvSchoolProfession = view.findViewById<TextView>(R.id.tvSchoolProfession)
                tvSchoolName.text = vos.schoolName
                // A non-empty schoolType is wrapped in parentheses, so "X" shows as "(X)". When it
                // is empty, the degree view keeps the text from the row layout.
                if (!TextUtils.isEmpty(vos.schoolType)) {
                    tvSchoolDegree.text = "(" + vos.schoolType + ")"
                }
                tvSchoolDate.text = vos.schoolTime
                tvSchoolProfession.text = vos.schoolDep
                findViewById<LinearLayout>(R.id.llSchoolContent).addView(view)
            }
        } else {
            findViewById<LinearLayout>(R.id.llSchool).visibility = View.GONE
        }


        //教练类型
        if (data.cateList != null && data.cateList!!.size > 0) {
            findViewById<LinearLayout>(R.id.llCateCont).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llCateContent).removeAllViews()
            for (list in data.cateList!!) {
                val view = LayoutInflater.from(this)
                    .inflate(R.layout.resume_detail_cate, null)
                val tvCateCont = view.findViewById<TextView>(R.id.tvCateCont)
                tvCateCont.text = list.cateName
                findViewById<LinearLayout>(R.id.llCateContent).addView(view)
            }
        } else {
            findViewById<LinearLayout>(R.id.llCateCont).visibility = View.GONE
        }
    }

    /**
     * Unlocks the contact button. The tag receives the WeChat name when there is no phone, and the
     * phone otherwise, so a non-empty tag makes the next tap request CALL_PHONE. The label is the
     * same either way. This needs data and resumeVo loaded. If both values are empty, the tag
     * stays empty and the button keeps going to the quota check.
     */
    private fun setView() {
        if (TextUtils.isEmpty(data!!.resumeVo!!.coachPhone)) {
            val tvPhoneNumberHidden = findViewById<TextView>(R.id.tvPhoneNumberHidden)
            tvPhoneNumberHidden.text = "查看联系方式"
            findViewById<LinearLayout>(R.id.btnLookPhone).setTag(
                R.id.tag_first,
                data!!.resumeVo!!.wxName
            )
        } else {
            val tvPhoneNumberHidden = findViewById<TextView>(R.id.tvPhoneNumberHidden)
            tvPhoneNumberHidden.text = "查看联系方式"
            findViewById<LinearLayout>(R.id.btnLookPhone).setTag(
                R.id.tag_first,
                data!!.resumeVo!!.coachPhone
            )
        }
        findViewById<ImageView>(R.id.ivAuthPhoneNumber).visibility = View.GONE
    }


    override fun onClick(v: View) {
        // BaseActivity's onClick runs first, before the ids handled here are dispatched.
        super.onClick(v)
        when (v.id) {

            R.id.tv_default_menu -> shareWXApplets()
            R.id.btnLookPhone -> {
                // The tag is expected to be a String set by getDetailSuccess or setView. Non-empty
                // means unlocked, so CALL_PHONE is requested with code 100. Empty or unset (no phone, no WeChat) means the view
                // quota is checked first, and a user who is not logged in goes to login.
                if (!TextUtils.isEmpty(v.getTag(R.id.tag_first) as String?)) {
                    AndPermission.send(this, 100, Manifest.permission.CALL_PHONE)
                } else {
                    val loginInfo: LoginAndRegisterInfo.Data? = PreferUserUtils.getInstance().login
                    if (loginInfo != null) {
                        MobclickAgent.onEvent(this, "see_phoneNumber")
                        (mPresenter as ResumPresenter).phoneCount(
                            loginInfo.userId!!,
                            intent.getLongExtra("id", -1L)
                        )
                    } else {
                        LoginActivity.startActivity(this)
                    }
                }
            }
            // The favorite request sends the current user, the resume's detail id and the action
            // code. Only an add (type 2) sends the owner's id; a remove sends an empty fourth
            // argument.
            R.id.iv_default_menu -> {
                if (isCall == 0) {
                    type = 5
                    mPresenter!!.deliverAndCollection("" + login.userId, "$positionIdColl", "$type","")
                } else {
                    type = 2
                    mPresenter!!.deliverAndCollection("" + login.userId, "$positionIdColl", "$type", "$otherUserId")
                }
            }
            R.id.haveChat -> {
                // Asks whether chat is allowed with the owner. The answer arrives in onSuccess as
                // a SureChatBean, which opens the chat or the membership dialog.
                mPresenter!!.sureChat(data!!.resumeVo!!.userId.toString(), 1)
            }

        }
    }

    /**
     * Runs after CALL_PHONE is granted, whatever the request code. If there is no WeChat name, the
     * phone is dialled at once with ACTION_CALL. Otherwise a dialog shows the WeChat name, with
     * the phone in the userName field, and closing it re-applies setView.
     */
    override fun onSucceed(requestCode: Int) {
        if (TextUtils.isEmpty(data!!.resumeVo!!.wxName)) {
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:" + data!!.resumeVo!!.coachPhone)
            startActivity(intent)
        } else {
            val lookPhoneDialog = LookPhoneDialog(this)
            lookPhoneDialog.setOnDismissListener { setView() }
            lookPhoneDialog.show()
            val mData = LookPhoneInfo.Data()
            mData.wxName = data!!.resumeVo!!.wxName
            mData.userName = data!!.resumeVo!!.coachPhone
            lookPhoneDialog.setData(mData, false)
        }
    }

    override fun onFailed(requestCode: Int) {
        // A denial ends this call; the next tap asks again.
        ToastUtil.shortToast("权限未获取，将无法拨打电话")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Forwarding lets AndPermission match the result and call onSucceed or onFailed on this
        // activity.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this)
    }

    /**
     * Routes on the server's membership status for this viewer. Statuses 0 and 2 either warn about
     * the remaining free views or fetch the contact at once. Statuses 1 and 3 offer VIP, 4
     * requires enterprise authentication, and 5 reports that the VIP quota is used up. Any other
     * status does nothing.
     */
    override fun getPhoneCountSuccess(data: PhoneCountInfo.Data) {
        mPhoneCountData = data
        when (data.mtStatus) {
            0 -> {
                var str: String? = null
                // Only mtType 1 to 5 set a level name. For status 0 the name comes from this
                // table, while status 2 uses the server's mtName.
                when (data.mtType) {
                    1 -> str = "白银"
                    2 -> str = "黄金"
                    3 -> str = "铂金"
                    4 -> str = "皇冠"
                    5 -> {
                        str = "王者"

                    }
                }
                // A count of 3 or less shows NoTimesDialog with that count, for example "还有2人" for
                // count 2. Confirming it reaches onCallBackListener, which performs the lookup. A
                // count of 4 or more skips the dialog and requests the contact directly.
                if (data.count <= 3) {
                    val dialog = NoTimesDialog(this, this)
                    dialog.show()
                    dialog.setData("尊贵的" + str + "VIP用户，您今天可免费获得颜值人才手机号的份数还有" + data.count + "人；VIP等级越高，每天可免费获得颜值人才的手机号份数越多。")
                } else {
                    val loginInfo: LoginAndRegisterInfo.Data? = PreferUserUtils.getInstance().login
                    if (loginInfo != null) {
                        (mPresenter as ResumPresenter).lookPhoneNumber(
                            loginInfo.userId!!,
                            intent.getLongExtra("id", -1L),
                            mPhoneCountData!!.mtType
                        )
                    } else {
                        LoginActivity.startActivity(this)
                    }
                }
            }
            1 -> {
                val dialog = VipOpenDialog(this)
                dialog.show()
                // The resume owner's id goes to the dialog, and resumeVo must be loaded for it.
                dialog.setData(
                    "尊敬的用户，为保护颜值人才手机隐私，只有VIP用户享有主动找人等多项专属权益，限时优惠不容错过。",
                    this.data!!.resumeVo!!.userId!!
                )
            }
            2 -> {
                if (data.count <= 3) {
                    val dialog = NoTimesDialog(this, this)
                    dialog.show()
                    dialog.setData("尊贵的" + data.mtName + "VIP用户，您今天可免费获得颜值人才手机号的份数还有" + data.count + "人；VIP等级越高，每天可免费获得颜值人才的手机号份数越多。")

                } else {
                    val loginInfo: LoginAndRegisterInfo.Data? = PreferUserUtils.getInstance().login
                    if (loginInfo != null) {
                        (mPresenter as ResumPresenter).lookPhoneNumber(
                            loginInfo.userId!!,
                            intent.getLongExtra("id", -1L),
                            data.mtType
                        )
                    } else {
                        LoginActivity.startActivity(this)
                    }
                }
            }
            3 -> {
                val openDialog = VipOpenDialog(this)
                openDialog.show()
                openDialog.setData("尊敬的用户，为保护颜值人才手机隐私，只有VIP用户享有主动找人等多项专属权益，限时优惠不容错过。", this.data!!.resumeVo!!.userId!!)
            }
            // No dialog appears here; the viewer goes straight to enterprise authentication.
            4 -> EnterPriseAuthActivity.startActivity(this)
            5 -> {
                val vipNoTimesDialog = VipNoTimesDialog(this)
                vipNoTimesDialog.show()
                // The whole count result is passed on, together with the owner's id.
                vipNoTimesDialog.setData(data, this.data!!.resumeVo!!.userId!!)
            }
        }
    }

    override fun getPhoneCountFail(data: String?) {
        ToastUtil.shortToast(data)
    }

    /**
     * Either branch shows the returned contact and re-applies setView on dismissal. The only
     * difference is the flag: days above 7 passes false, and 7 or less (including 0 or negative
     * values) passes true.
     */
    override fun getLookPhoneSuccess(datas: LookPhoneInfo.Data) {
        if (datas.days > 7) {
            val dialog = LookPhoneDialog(this)
            dialog.setOnDismissListener { setView() }
            dialog.show()
            dialog.setData(datas, false)
        } else {
            val dialog = LookPhoneDialog(this)
            dialog.setOnDismissListener { setView() }
            dialog.show()
            dialog.setData(datas, true)
        }
    }

    /**
     * The NoTimesDialog confirm callback. mPhoneCountData was stored just before that dialog was
     * shown, so its mtType is present. The position argument is not used.
     */
    override fun onCallBackListener(dialog: Dialog, postion: Int) {
        val loginInfo: LoginAndRegisterInfo.Data? = PreferUserUtils.getInstance().login
        if (loginInfo != null) {
            (mPresenter as ResumPresenter).lookPhoneNumber(
                loginInfo.userId!!,
                intent.getLongExtra("id", -1L),
                mPhoneCountData!!.mtType
            )
        } else {
            LoginActivity.startActivity(this)
        }
    }

    override fun onItemClickCallBack(
        i: Int,
        position: Int,
        t: CoachDetailInfo.Data.ImgUrlList?,
    ) {
        // Replaces the large header image with the tapped thumbnail. A null item makes !! throw.
        Glide.with(this).load(t!!.picUrl).into(findViewById<ImageView>(R.id.ivFirst))
    }

    override fun <V : BaseViewHolder<*>?> getViewHolder(
        parent: ViewGroup?,
        viewType: Int,
    ): V {
        // Every view type gets a ResumeDetailItemHolder wired back to this activity for clicks.
        // The unchecked cast relies on the caller expecting that holder type.
        return ResumeDetailItemHolder(parent).setOnCallBackListener(this) as V
    }

    override fun onCallBackChatVip(dialog: Dialog) {
        // The pay dialog is opened from the membership dialog. Its choice returns through
        // onCallBackPayChatVip.
        val mData = OpenChatVipPayDialog(this, this)
        mData.show()
    }

    override fun onCallBackChatVipData(dialog: Dialog, mtid: Long) {
        // Must run before the pay choice is made, or the pay request sends the default mtid of 0.
        this.mtid = mtid
        Log.i("mymsg", "mtid:    $mtid")
    }

    /**
     * payType 0 requests an Alipay order and 1 a WeChat order, and any other value sends nothing.
     * Both send mtid, the current user and the resume owner's id, which is null if the detail is
     * not loaded.
     */
    override fun onCallBackPayChatVip(dialog: Dialog, payType: Int) {
        Log.i("mymsg", "payType: $payType")
        when (payType) {
            0 -> {
                val loginInfo: LoginAndRegisterInfo.Data = PreferUserUtils.getInstance().login
                (mPresenter as ResumPresenter).aliPay(
                    mtid,
                    loginInfo.userId!!,
                    data?.resumeVo?.userId
                )
            }
            1 -> {
                val loginInfoo: LoginAndRegisterInfo.Data = PreferUserUtils.getInstance().login
                (mPresenter as ResumPresenter).wxPay(
                    mtid,
                    loginInfoo.userId!!,
                    data?.resumeVo?.userId
                )
            }
        }
    }

    /**
     * payV2 blocks until the payment screen finishes, so it runs on a new thread. The result map
     * is then posted to handler with what = 1, so it is handled on the main thread.
     */
    override fun getAliPaySuccess(data: AlipayInfo.Data) {
        val payRunnable = Runnable {
            val alipayStr = data.str
            val alipay = PayTask(this)
            val result: Map<String, String> = alipay.payV2(alipayStr, false)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            handler.sendMessage(msg)
        }

        // 在子线程中调用支付
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Copies the server-signed order fields into a WeChat PayReq. The app id is registered before
     * the request is sent. The payment result is not delivered back to this method.
     */
    override fun getWxPaySuccess(data: WxPayInfo.Data) {
        val request = PayReq()
        request.appId = data.appId
        request.partnerId = data.partnerId
        request.prepayId = data.prepayId
        request.packageValue = data.packageStr
        request.nonceStr = data.nonceStr
        request.timeStamp = data.timestamp
        request.sign = data.sign
        val msgApi = WXAPIFactory.createWXAPI(this, data.appId, false)
        msgApi.registerApp(data.appId)
        msgApi.sendReq(request)
    }

    override fun getWxPayFail(data: String?) {
        ToastUtil.shortToast(data)
    }

    override fun getAliPayFail(data: String?) {
        ToastUtil.shortToast(data)
    }

    /**
     * tid 2 opens the company-page request and tid 3 checks enterprise identity. tid 4 branches on
     * the stored isSendPosition: 1 sends the user to authentication, 2 to position management, and
     * 3 to completing the company page. Any other tid or stored value does nothing.
     */
    override fun onCallBackGetFreeChat(dialog: Dialog, tid: Int) {
        if (tid == 2) { //完善公司主页
            mPresenter!!.getWeb(
                "", 3,
                login.userId.toString()
            )
        } else if (tid == 3) { //企业认证
            mPresenter!!.userIsIdentity(login.userId!!, 2)
        } else if (tid == 4) { //发布职位
            // The value is stored as a Long, and a missing key counts as 1, which sends the user
            // to authentication.
            val isSendPosition = sp!!.getLong("isSendPosition", 1).toInt()
            if (isSendPosition == 1) {
                //去企业认证
                ToastUtil.shortToast("请先完成企业认证！")
                EnterPriseAuthActivity.startActivity(this)
            } else if (isSendPosition == 2) {
                PositionManagementActivity.startActivity(this)
            } else if (isSendPosition == 3) {
                //去完善公司主页
                ToastUtil.shortToast("请先完善公司主页信息！")
                mPresenter!!.getWeb(
                    "", 3,
                    login.userId.toString()
                )
            }
        }
    }

    override fun onCallBackGetFreeChatVip(dialog: Dialog) {
        // Identity 1 is prompted to complete a resume. Other identities get the task list, whose
        // tasks come from getTaskList; while its answer is missing the dialog lists none.
        if (identity == 1) {
            userGetChatFree()
        } else {
            val getFreeChatDialog = GetFreeChatDialog(this, this)
            getFreeChatDialog.show()
            getFreeChatDialog.setData_2(taskListBean?.data.orEmpty())
        }

    }

    fun userGetChatFree() {
        // The views of a layout-resource dialog exist only after show(), so the window lookups
        // below must follow it. "去完善" requests the user's resume data and closes the dialog, while
        // cancel only closes it.
        val enddialog: AlertDialog =
            AlertDialog.Builder(this)
                .setView(R.layout.dialog_first_layout).create()
        enddialog.show()
        val content = enddialog.window!!.findViewById<TextView>(R.id.content)
        content.text = "选择人才身份时,完善简历后并发布成功，可获得回复消息免费资格。"
        val submit = enddialog.window!!.findViewById<TextView>(R.id.submit)
        submit.text = "去完善"
        enddialog.window!!.findViewById<TextView>(R.id.submit)
            .setOnClickListener {
                val loginInfo: LoginAndRegisterInfo.Data =
                    PreferUserUtils.getInstance().login
                (mPresenter as ResumPresenter).getResumData(loginInfo.userId!!)
                enddialog.dismiss()
            }
        enddialog.window!!.findViewById<TextView>(R.id.cancel)
            .setOnClickListener { enddialog.dismiss() }
    }

    override fun getLookPhoneFail(data: String?) {
        ToastUtil.shortToast(data)
    }

    override fun getDetailFail(data: String?) {
        ToastUtil.shortToast(data)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The shake animation repeats without end, so it is cancelled here so it does not run past
        // the activity.
        shakeAnimator?.cancel()
    }

    override fun onShow() {
        LoadingDialog.showLoading(this)
    }

    override fun onHide() {
        // Any request that hides the loading dialog also ends the pull-to-refresh spinner.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        LoadingDialog.dismissLoading()
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    //分享微信小程序
    fun shareWXApplets() {
        // Does nothing until the detail is loaded. The title uses the nickname and the first
        // expected position and salary, which a resume without expectVos entries leaves out.
        if (data?.resumeVo == null) return
        // Builds a WeChat mini-program card. Its thumbnail is the avatar and its path opens the
        // same resume by coachDetailId.
        val umMin = UMMin("http://www.baidu.com")
        umMin.setThumb(UMImage(this, data?.resumeVo!!.coachAvatarUrl))
        // For nickname "A" and a first expectation with position "P" and salary "S", the title is
        // "【颜值直聘】A正在求职P职位，期望薪资S". Without any expectation the title ends at "正在求职".
        umMin.title =
            "【颜值直聘】" + data?.resumeVo!!.coachNickname + "正在求职" + (data!!.expectVos?.firstOrNull()?.let { it.jobPosition + "职位，期望薪资" + it.coachPrice } ?: "")
        umMin.description = "快来看看吧"
        umMin.path = "/pages/resume/detail/detail?resumeId=${data?.resumeVo!!.coachDetailId}"
        umMin.userName = "YOUR_MINI_PROGRAM_ID"
        ShareAction(this)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .withMedia(umMin)
            .setCallback(object : UMShareListener {
                override fun onStart(platform: SHARE_MEDIA?) {
                }

                override fun onResult(platform: SHARE_MEDIA?) {
                }

                override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                }

                override fun onCancel(platform: SHARE_MEDIA?) {
                }
            })
            .share()
    }


    companion object {
        /**
         * Without mtType, onCreate falls back to 20 for every detail request.
         */
        fun startActivity(context: Context, id: Long) {
            val intent = Intent(context, ResumDetailActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }

        /**
         * Both extras are read by onCreate and by pull to refresh for getDetail. Only the id is
         * used by the phone-count and lookup requests.
         */
        fun startActivity(context: Context, id: Long, mtType: Int) {
            val intent = Intent(context, ResumDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("mtType", mtType)
            context.startActivity(intent)
        }
    }

}
