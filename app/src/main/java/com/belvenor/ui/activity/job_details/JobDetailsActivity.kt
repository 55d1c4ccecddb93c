/*
 * Shows one job posting fetched by its id and lets the viewer act on it. A seeker can deliver a
 * resume, save or unsave the posting, or chat with the poster. The poster can edit, close or
 * reopen it. The companion launchers put ids and flags into the intent; initView reads them and
 * wires the clicks, and initData asks JobDetailPresenter for chat plans, tasks and the detail.
 * Every presenter reply returns through onSuccess, which dispatches on the reply's class and, for
 * status replies, on the shared type field each request sets before it is sent. Without chat
 * access, dialog callbacks lead to Alipay or WeChat payment or to free-chat tasks, and the map
 * view follows the activity lifecycle.
 */
package com.belvenor.ui.activity.job_details

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.app.Dialog

import androidx.appcompat.app.AlertDialog

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo

import com.alipay.sdk.app.PayTask
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.bumptech.glide.Glide
import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.activity.EnterPriseAuthActivity
import com.belvenor.ui.activity.PaySuccessActivity
import com.belvenor.ui.activity.UpdataResumeWebViewActivity
import com.belvenor.ui.activity.chat.ChatActivity
import com.belvenor.ui.activity.mine.PositionManagementActivity
import com.belvenor.ui.dialogs.GetFreeChatDialog
import com.belvenor.ui.dialogs.OpenChatVipDialog
import com.belvenor.ui.dialogs.OpenChatVipPayDialog
import com.belvenor.ui.presenter.JobDetailPresenter
import com.belvenor.ui.view.IResumView
import com.google.gson.Gson
import com.pelvalin.http.local.PayResult
import com.pelvalin.http.model.login.response.AlipayInfo
import com.pelvalin.http.model.login.response.CoachDetailInfo
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo
import com.pelvalin.http.model.login.response.LookPhoneInfo
import com.pelvalin.http.model.login.response.PhoneCountInfo
import com.pelvalin.http.model.login.response.UserIsIdentityInfo
import com.pelvalin.http.model.login.response.WxPayInfo
import com.pelvalin.http.model.login.response_new.ChatMemberBean
import com.pelvalin.http.model.login.response_new.JobDetailsBean
import com.pelvalin.http.model.login.response_new.StatusBean
import com.pelvalin.http.model.login.response_new.StatusDataBean
import com.pelvalin.http.model.login.response_new.SureChatBean
import com.pelvalin.http.model.login.response_new.TaskListBean
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_job_details.*

class JobDetailsActivity : BaseActivity<JobDetailPresenter>(), GetFreeChatDialog.CallBackGetFreeChat,
    OpenChatVipDialog.DialogCallBackChatVip, OpenChatVipPayDialog.CallBackPayChatVip, IResumView {
    companion object {
        /**
         * Launches without an mtType extra, so initView reads 0 for it and replaces the field's
         * initial 20 before the detail request is sent.
         */
        fun startActivity(context: Context, from: Int, status: Int, positionId: Int, typeFrom: Int) {
            val intent = Intent(context, JobDetailsActivity::class.java)
            intent.putExtra("typeFrom", typeFrom)
            intent.putExtra("from", from)
            intent.putExtra("positionId", positionId)
            intent.putExtra("status", status)
            context.startActivity(intent)
        }

        /**
         * Same as the other launcher but also passes mtType, which initData forwards to jobDetail.
         */
        fun startActivity(
            context: Context,
            from: Int,
            status: Int,
            positionId: Int,
            typeFrom: Int,
            mtType: Int
        ) {
            val intent = Intent(context, JobDetailsActivity::class.java)
            intent.putExtra("typeFrom", typeFrom)
            intent.putExtra("from", from)
            intent.putExtra("positionId", positionId)
            intent.putExtra("status", status)
            intent.putExtra("mtType", mtType)
            context.startActivity(intent)
        }
    }

    // Preferences file "user", read in initView for identity and in onCallBackGetFreeChat for
    // isSendPosition.
    var sp: SharedPreferences? = null

    // Position id from the intent, used for the detail request and for opening or closing the
    // position.
    var positionId = 0

    // Position id from the detail reply, 0 until that reply arrives; deliver, save and edit
    // requests send this one, not positionId.
    var positionIdColl = 0
    // Poster's user id from the detail reply, 0 until then; sent with deliver and save requests
    // and used to open the recruiter page.
    var otherUserId = 0
    // Built once in initPopWindow and shown by the explain button.
    var mPopupWindow: PopupWindow? = null

    //1 投递简历 3 收藏职位 4关闭职位 6 取消收藏 7 个人信息 11 公司主页
    var type = 0

    //表示收藏0和未收藏 1
    var isCall = 0

    // Intent extra passed to jobDetail as a string and not read anywhere else here.
    var typeFrom = 0
    // When 1, initView shows the poster's own status layout instead of the apply and save
    // controls, and the detail reply keeps the status label.
    var from = 0
    // Created in initView on the main thread, so Alipay results posted from the payment thread are
    // handled there.
    lateinit var handler: Handler
    // Read from preferences with default 1; any other value hides the apply bar and second chat
    // button and switches which dialog data and free-chat path are used.
    var identity = 0
    // Position status from the intent: values 1 to 4 choose the label in initView, and 4 makes
    // position_manager reopen instead of close.
    var status = 0
    // Latest detail; an empty DataBean until the reply arrives, so a chat or payment request made
    // earlier sends its default userId.
    var data: JobDetailsBean.DataBean = JobDetailsBean.DataBean()

    // Cached getTaskList reply, null until it arrives.
    var taskListBean: TaskListBean? = null

    // Cached chatMember reply, null until it arrives.
    var chatMemberBean: ChatMemberBean? = null

    // Replaced in initData by the stored login; its userId goes into the requests sent below.
    var login: LoginAndRegisterInfo.Data = LoginAndRegisterInfo.Data()

    var mtType = 20

    // initView must run before initData because it copies positionId and mtType from the intent
    // into the fields the detail request uses; the map view gets onCreate with the saved state
    // before initMap reads its map.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_details)
        setToolBar(findViewById(R.id.toolbar))
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        initView()
        initData()
        mMapView.onCreate(savedInstanceState)
        initMap()
    }

    // Sends three requests whose replies are handled in onSuccess by their class, so the order
    // they arrive in does not matter to the cached fields.
    private fun initData() {
        login = PreferUserUtils.getInstance().login
        mPresenter = JobDetailPresenter()
        // Attaching first makes the presenter's callbacks reach this activity.
        mPresenter!!.attachView(this)
        mPresenter!!.chatMember()
        mPresenter!!.getTaskList()
        mPresenter!!.jobDetail("" + positionId, login.userId.toString(), typeFrom.toString(), mtType)
    }

    @SuppressLint("ResourceAsColor")
    private fun initView() {
        sp = getSharedPreferences("user", Context.MODE_PRIVATE)
        // A missing key reads as 1, the identity that keeps the apply and chat controls.
        identity = sp!!.getInt("identity", 1)

        initPopWindow()
        setTitle("", true, false)
        iv_default_menu.setImageResource(R.drawable.unsave)
        iv_default_menu_share.setImageResource(R.drawable.share)
        iv_default_menu_share.visibility = View.GONE
        // Extras missing from the intent read as 0.
        positionId = intent.getIntExtra("positionId", 0)
        typeFrom = intent.getIntExtra("typeFrom", 0)
        from = intent.getIntExtra("from", 0)
        status = intent.getIntExtra("status", 0)
        mtType = intent.getIntExtra("mtType", 0)
        iv_default_menu.setOnClickListener(this)
        submit_resume.setOnClickListener(this)
        haveChat.setOnClickListener(this)
        haveChat2.setOnClickListener(this)
        position_manager.setOnClickListener(this)
        idCard.setOnClickListener(this)
        edit.setOnClickListener(this)
        explain.setOnClickListener(this)

        // Poster's own view: hides the save menu, recruiter card and apply bar and shows the
        // status rows. For example, status 4 labels it as closed and renames position_manager to
        // reopen it, while status 1 (under review) also hides edit.
        if (from == 1) {
            iv_default_menu.visibility = View.GONE
            idCard.visibility = View.GONE
            submit_resume_linear.visibility = View.GONE
            middle_line.visibility = View.GONE
            work_title.visibility = View.VISIBLE
            position_status.visibility = View.VISIBLE
            position_linear_status.visibility = View.VISIBLE
            company.visibility = View.VISIBLE
            work_address.visibility = View.VISIBLE
            when (status) {
                1 -> {
                    posistion_status.text = "普通职位·审核中"
                    edit.visibility = View.GONE
                }

                2 -> {
                    posistion_status.text = "普通职位·招聘中"
                }

                3 -> {
                    posistion_status.text = "普通职位·审核失败"
                }

                4 -> {
                    posistion_status.text = "普通职位·职位关闭"
                    position_manager.text = "开放职位"
                }
            }
        } else {
            // Any identity except 1 loses the apply bar and the second chat button.
            if (identity != 1) {
                submit_resume_linear.visibility = View.GONE
                haveChat2.visibility = View.GONE
            } else {
                iv_default_menu.visibility = View.VISIBLE
            }
        }

        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    // Message 1 carries the Map returned by PayTask.payV2 in getAliPaySuccess;
                    // codes other than 9000 and 8000, including 6001, all show the cancel toast.
                    1 -> {
                        val result = msg.obj
                        val payResult =
                            @Suppress("UNCHECKED_CAST")
                            PayResult(result as Map<String, String>)

                        val resultStatus = payResult.resultStatus
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastUtil.longToast("您已成功购买畅聊卡")

                        } else {
                            // 判断resultStatus 为非9000则代表可能支付失败
                            // “8000”代表支付结果还在等待确认
                            if (TextUtils.equals(resultStatus, "8000")) {
                                ToastUtil.shortToast("支付结果确认中")
                            } else {
                                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                if (TextUtils.equals(resultStatus, "6001")) {
                                    ToastUtil.shortToast("取消支付")
                                } else {
                                    ToastUtil.shortToast("取消支付")
                                }
                            }
                        }
                    }

                    2 -> {
                        ToastUtil.shortToast("获取支付ID失败")
                    }

                    else -> {
                    }
                }
                super.handleMessage(msg)
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.edit -> {
                // Leaves type untouched, so the StatusDataBean reply opens the page titled by
                // whatever type holds now; with the initial 0 that is the position edit page.
                mPresenter!!.getWeb(positionIdColl.toString(), 4, login.userId.toString())
            }

            // Dims the window to 0.7 alpha behind the popup; the popup's dismiss listener restores
            // it.
            R.id.explain -> {
                if (mPopupWindow != null) {
                    val attrs = window.attributes
                    attrs.alpha = 0.7f
                    window.attributes = attrs
                    mPopupWindow!!.showAtLocation(main_linear, Gravity.CENTER, 0, 0)
                }
            }

            // type must be set before the request because both onSuccess and onErr read it when
            // the reply comes back.
            R.id.submit_resume -> {
                type = 1
                mPresenter!!.deliverAndCollection(
                    "" + login.userId,
                    positionIdColl.toString(),
                    "" + type,
                    otherUserId.toString()
                )

            }

            // Both chat buttons ask sureChat about the poster; the SureChatBean reply in onSuccess
            // either opens chat or offers the membership dialog.
            R.id.haveChat -> {
                mPresenter!!.sureChat(data.userId.toString(), 1)

            }

            R.id.haveChat2 -> {

                mPresenter!!.sureChat(data.userId.toString(), 1)

            }

            // type 4 makes the StatusBean reply finish the activity. Status 4 sends 2 to reopen;
            // any other status sends 4 to close.
            R.id.position_manager -> {
                type = 4
                if (status == 4) {
                    mPresenter!!.changePositionStatus(positionId, 2)
                } else {
                    mPresenter!!.changePositionStatus(positionId, 4)
                }

            }

            // Opens the recruiter page for otherUserId, which stays 0 until the detail reply
            // arrives.
            R.id.idCard -> {
                val nickName: String = data.nickname
                RecruitMsgActivity.startActivity(this, "" + otherUserId, nickName)
            }

            // isCall 0 means saved, so this click unsaves (type 6); otherwise it saves (type 3).
            // The icon and isCall only flip in onSuccess once the StatusBean reply arrives.
            R.id.iv_default_menu -> {
                if (isCall == 0) {
                    type = 6
                    mPresenter!!.deliverAndCollection(
                        "" + login.userId,
                        positionIdColl.toString(),
                        "" + type,
                        ""
                    )

                } else {
                    type = 3
                    mPresenter!!.deliverAndCollection(
                        "" + login.userId,
                        positionIdColl.toString(),
                        "" + type,
                        otherUserId.toString()
                    )
                }

            }
        }

    }

    // Set in initMap; initMapPosition needs it set before the detail reply is handled.
    lateinit var aMap: com.amap.api.maps.AMap
    private var mUiSettings: UiSettings? = null
    // Keeps the map display-only: zoom buttons and every touch gesture are turned off.
    private fun initMap() {
        aMap = mMapView.map
        mUiSettings = aMap.uiSettings
        //隐藏缩放按钮
        mUiSettings!!.isZoomControlsEnabled = false
        //禁用地图触摸手势
        mUiSettings!!.setAllGesturesEnabled(false)

    }

    // The caller passes latitude first, so LatLng here gets latitude then longitude despite the
    // parameter names; zoom 18 centres closely on the marker.
    private fun initMapPosition(longitude: Double, latitude: Double) {
        // 添加地图标记
        val markerLatLng = LatLng(longitude, latitude)
        aMap.addMarker(
            MarkerOptions()
                .position(markerLatLng)
                .title("")
                .snippet("")
        )
        // 移动地图到标记位置
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerLatLng, 18f))
    }

    // The AMap MapView needs each activity lifecycle call forwarded to it, saved state included.
    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }

    // The view is inflated on each call but the popup is only built while mPopupWindow is null, so
    // a later call keeps the first popup. Its dismiss listener restores full window alpha however
    // it is closed.
    private fun initPopWindow() {
        val customView = layoutInflater.inflate(R.layout.pop_job_detail, null)
        if (null == mPopupWindow) {
            mPopupWindow =
                PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            mPopupWindow!!.setBackgroundDrawable(ColorDrawable(0))
            //外部是否有效
            mPopupWindow!!.isOutsideTouchable = false
            //是否可以接触
            mPopupWindow!!.isTouchable = true
            //是否有焦点
            mPopupWindow!!.isFocusable = false
            val close: ImageView = customView.findViewById(R.id.close)
            close.setOnClickListener {
                mPopupWindow!!.dismiss()
            }
            mPopupWindow!!.setOnDismissListener {
                val attrs = window.attributes
                attrs.alpha = 1.0f
                window.attributes = attrs
            }
        }
    }

    // Required by IResumView; this screen takes no action on these results.
    override fun getDetailSuccess(data: CoachDetailInfo.Data) {

    }

    override fun getDetailFail(fail: String?) {
    }

    override fun getPhoneCountSuccess(data: PhoneCountInfo.Data) {
    }

    override fun getPhoneCountFail(fail: String?) {
    }

    override fun getLookPhoneSuccess(data: LookPhoneInfo.Data) {
    }

    override fun getLookPhoneFail(fail: String?) {
    }

    // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its
    // result as message 1 to handler, which shows the toasts on the main thread.
    override fun getAliPaySuccess(data: AlipayInfo.Data) {
        val runnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(data.str, false)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            handler.sendMessage(msg)
        }
        // 在子线程中发起支付
        val payThread = Thread(runnable)
        payThread.start()
    }

    // Builds a WeChat PayReq from the signed fields in the server reply and sends it through an
    // API instance registered with the same appId.
    override fun getWxPaySuccess(data: WxPayInfo.Data) {

        val req = PayReq()
        req.appId = data.appId
        req.partnerId = data.partnerId
        req.prepayId = data.prepayId
        req.packageValue = data.packageStr
        req.nonceStr = data.nonceStr
        req.timeStamp = data.timestamp
        req.sign = data.sign
        val iwxapi = WXAPIFactory.createWXAPI(this, data.appId, false)
        iwxapi.registerApp(data.appId)
        iwxapi.sendReq(req)
    }

    override fun getWxPayFail(fail: String?) {

        ToastUtil.shortToast(fail)
    }

    override fun getAliPayFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    // Only a failed delivery (type 1) is handled: the error is shown, type becomes 7 and getWeb
    // with 2 is requested, whose StatusDataBean reply opens the personal info page; other failures
    // are ignored here.
    override fun onErr(errMsg: String) {
        if (type == 1) {
            ToastUtil.shortToast(errMsg)
            type = 7
            mPresenter!!.getWeb("", 2, login.userId.toString())
        }
    }

    // Every presenter reply lands here and is told apart by its class; StatusBean and
    // StatusDataBean replies are further split by type.
    override fun onSuccess(data: Any) {
        // Reply to userIsIdentity from free-chat task 3: findStatus 0 and 3 open enterprise
        // authentication, while 1 and 2 only show a toast.
        if (data is UserIsIdentityInfo.Data) {
            when (data.findStatus) {
                0 -> {
                    EnterPriseAuthActivity.startActivity(this)
                }

                1 -> {
                    ToastUtil.shortToast("待审核")

                }

                2 -> {
                    ToastUtil.shortToast("已认证")

                }

                3 -> {
                    ToastUtil.shortToast("审核未通过")
                    EnterPriseAuthActivity.startActivity(this)
                }
            }
        }

        if (data is TaskListBean) {
            taskListBean = data
        }

        if (data is ChatMemberBean) {
            chatMemberBean = data
        }

        if (data is SureChatBean) {
            val sureChatBean = data
            //判断是否已经是畅聊会员
            if (sureChatBean.isSuccess) {
                // Chat accounts are looked up as "YZ" plus the poster's numeric id. Code 0 opens
                // ChatActivity with that id, the nickname and whether the reply has a tResume; any
                // other code shows that the user has no chat service.
                JMessageClient.getUserInfo(
                    "YZ" + this.data.userId.toString(),
                    APPKEY,
                    object : GetUserInfoCallback() {
                        override fun gotResult(responseCode: Int, responseMessage: String?, userInfo: UserInfo?) {
                            Log.i("mymsg", "p0:     " + responseCode.toString() + "  \n" + "p1:    " + responseMessage + "    \n   p2: " + Gson().toJson(userInfo) + "\n   usrid:  " + "YZ" + this@JobDetailsActivity.data.userId.toString())
                            if(responseCode==0){
                                //userId
                                val userId = "YZ" + this@JobDetailsActivity.data.userId.toString()
                                //nickName
                                val nickName: String = userInfo?.nickname!!
                                ChatActivity.startActivity(
                                    this@JobDetailsActivity,
                                    userId,
                                    sureChatBean,
                                    nickName,
                                    data.data.tResume != null
                                )

                            }else{
                                ToastUtil.shortToast("当前用户未开通聊天服务")
                            }
                        }
                    })

            } else {
                // No chat access: picking a plan reaches onCallBackChatVipData, and choosing to
                // pay reaches onCallBackChatVip.
                val openChatVipDialog = OpenChatVipDialog(this, this)
                openChatVipDialog.show()
                // Identity 1 also passes whether the reply's resume flag is false; other
                // identities get only the plan list.
                if (identity == 1) {
                    // The plans come from the chatMember() response from initData; while it is
                    // missing (failed or not yet arrived) the dialog lists none.
                    openChatVipDialog.setData(chatMemberBean?.data.orEmpty(), !sureChatBean.data.isResumeStatus)
                } else {
                    openChatVipDialog.setData_2(chatMemberBean?.data.orEmpty())
                }

            }

        }

        // Web page replies: type 7 (after a failed delivery) opens personal info, 11 (free-chat
        // task 2) the company homepage, and any other value the position edit page.
        if (data is StatusDataBean) {
            if (type == 7) {
                UpdataResumeWebViewActivity.startActivity(this, data.data, "个人信息")

            } else if (type == 11) {
                UpdataResumeWebViewActivity.startActivity(this, data.data, "公司主页")
            } else {
                UpdataResumeWebViewActivity.startActivity(this, data.data, "职位编辑")

            }
        }

        // Outcome of deliver, save, unsave or open/close, chosen by the type set at click time.
        // For example, after saving (type 3) the icon shows saved and isCall becomes 0, so the
        // next click unsaves.
        if (data is StatusBean) {
            when (type) {
                1 -> {
                    submit_resume.setBackground(resources.getDrawable(R.drawable.shape_corner_5_f5f5f5))
                    submit_resume.setEnabled(false)

                    ToastUtil.shortToast("投递成功")
                }

                3 -> {
                    iv_default_menu.setImageResource(R.drawable.save_icone)
                    isCall = 0
                    ToastUtil.shortToast("收藏成功")
                }

                4 -> {
                    finish()
                }

                6 -> {
                    iv_default_menu.setImageResource(R.drawable.unsave)
                    isCall = 1

                    ToastUtil.shortToast("取消收藏")
                }
            }
        }

        if (data is JobDetailsBean) {
            this.data = data.data

            // resumeStatus 2 means a resume was already delivered, so the button is greyed,
            // relabelled and disabled.
            if (this.data.resumeStatus == 2) {
                submit_resume.setBackground(resources.getDrawable(R.drawable.shape_corner_5_f5f5f5))
                submit_resume.setText("已投递")
                submit_resume.setEnabled(false)

            }


            // callStatus 2 shows the saved icon and leaves isCall unchanged; otherwise isCall
            // becomes 1 so the next click saves.
            if (this.data.callStatus == 2) {
                iv_default_menu.setImageResource(R.drawable.save_icone)
            } else {
                iv_default_menu.setImageResource(R.drawable.unsave)
                isCall = 1
            }

            // These ids replace the 0s that deliver, save and edit requests sent before the detail
            // arrived.
            positionIdColl = this.data.positionId
            otherUserId = this.data.userId
            // The viewer is the poster with identity 2: show the status and received-resume rows
            // and hide the recruiter card.
            if (login.userId.toString().toInt() == this.data.userId && identity == 2) {
                position_linear_status.visibility = View.VISIBLE
                position_status.visibility = View.VISIBLE
                boss_receive_resume.visibility = View.VISIBLE
                if (from != 1) posistion_status.text = "普通职位·招聘中" // from 1 keeps the status label set in onCreate
                posistion_status.visibility = View.VISIBLE
                idCard.visibility = View.GONE
                work_title.visibility = View.VISIBLE
            }

            titlel.text = this.data.positionName
            salary.text = this.data.positionPrice

            address.text = this.data.workAddr

            // An empty minimum degree hides both the education text and its icon.
            if (TextUtils.isEmpty(this.data.lowDegree)) {
                education.visibility = View.GONE
                education_img.visibility = View.GONE
            } else {
                education.text = this.data.lowDegree

            }

            experience.text = this.data.expNeeds

            Glide.with(this).load(this.data.headPortraitUrl).error(R.color.color_f1f1f1)
                .into(ivHeader)
            name.text = this.data.nickname
            user_title.text = this.data.companyName + "·招聘者"


            if (TextUtils.isEmpty(this.data.positionMent)) {
                work_context.visibility = View.GONE
                title_position.visibility = View.GONE
            } else {
                work_context.text = this.data.positionMent
            }

            if (!TextUtils.isEmpty(this.data.companyImgUrl)) {
                Glide.with(this).load(this.data.companyImgUrl).error(R.color.color_f1f1f1)
                    .into(companyHeader)
            }
            companyName.text = this.data.companyName
            // With financing "A", scale "B" and type "C" the line reads "A · B · C"; without
            // financing it reads "B · C".
            if (!TextUtils.isEmpty(this.data.companyFina)) {
                company_title.text =
                    this.data.companyFina + " · " + this.data.companyScale + " · " + this.data.companyType
            } else {
                company_title.text =
                    this.data.companyScale + " · " + this.data.companyType
            }
            initMapPosition(this.data.latitude, this.data.longitude)
            // Counts are shown as plain numbers by joining them to an empty string.
            post_resume.text = "" + this.data.resumeNum
            obtain_phone.text = "" + this.data.seePhoneNum
            sign_intention.text = "" + this.data.callNums
            about_interview.text = "" + this.data.interviewNum

        }


    }


    // Plan id from OpenChatVipDialog; stays 0 if payment starts before a plan is picked, and is
    // sent with either payment request.
    var mtid = 0.toLong()
    override fun onCallBackChatVip(dialog: Dialog) {
        OpenChatVipPayDialog(this, this).show()
    }


    override fun onCallBackChatVipData(dialog: Dialog, mtId: Long) {
        mtid = mtId
        Log.i("mymsg", "mtid:    " + mtId.toString())
    }

    // payType 0 requests Alipay and 1 WeChat; other values do nothing. Replies return to
    // getAliPaySuccess or getWxPaySuccess, or to the matching fail method.
    override fun onCallBackPayChatVip(dialog: Dialog, payType: Int) {
        Log.i("mymsg", "payType: " + payType.toString())
        when (payType) {
            0 -> {
                val login = PreferUserUtils.getInstance().login
                mPresenter!!.aliPay(mtid, login.userId!!, data.userId.toLong())
            }

            1 -> {
                val login = PreferUserUtils.getInstance().login
                mPresenter!!.wxPay(mtid, login.userId!!, data.userId.toLong())
            }
        }
    }

    // Identity 1 gets the resume-completion dialog; other identities get the task list dialog,
    // whose choice comes back to onCallBackGetFreeChat.
    override fun onCallBackGetFreeChatVip(dialog: Dialog) {
        if (identity == 1) {
            userGetChatFree()
        } else {
            val getFreeChatDialog = GetFreeChatDialog(this, this)
            getFreeChatDialog.show()
            // The tasks come from the getTaskList() response from initData; while it is missing
            // the dialog lists none.
            getFreeChatDialog.setData_2(taskListBean?.data.orEmpty())
        }
    }

    // tid 2 sets type 11 and requests getWeb with 3 for the company homepage, and tid 3 checks
    // enterprise identity. tid 4 reads isSendPosition (default 1): 1 goes to enterprise
    // authentication, 2 to position management, 3 to the company homepage request, and other
    // values do nothing.
    override fun onCallBackGetFreeChat(dialog: Dialog, tid: Int) {
        if (tid == 2) {
            type = 11
            mPresenter!!.getWeb("", 3, login.userId.toString())
        } else if (tid == 3) {
            mPresenter!!.userIsIdentity(login.userId!!, 2)
        } else if (tid == 4) {
            val findStatus = sp!!.getLong("isSendPosition", 1).toInt()

            if (findStatus == 1) {
                ToastUtil.shortToast("请先完成企业认证！")
                EnterPriseAuthActivity.startActivity(this)
            } else if (findStatus == 2) {
                PositionManagementActivity.startActivity(this)
            } else if (findStatus == 3) {
                ToastUtil.shortToast("请先完善公司主页信息！")
                mPresenter!!.getWeb("", 3, login.userId.toString())
            }

        }
    }

    // The layout's views can only be found after show() creates the dialog window. Confirming
    // requests getResumData, whose reply opens the resume page in getSendResumDataSuccess.
    fun userGetChatFree() {
        val enddialog = AlertDialog.Builder(this)
            .setView(R.layout.dialog_first_layout)
            .create()

        enddialog.show()

        val content = enddialog.window.findViewById<TextView>(R.id.content)


        content.text = "选择人才身份时,完善简历后并发布成功，可获得回复消息免费资格。"

        val submit = enddialog.window.findViewById<TextView>(R.id.submit)

        submit.text = "去完善"
        enddialog.window.findViewById<TextView>(R.id.submit).setOnClickListener {
            val login = PreferUserUtils.getInstance().login

            mPresenter!!.getResumData(login.userId!!)

            enddialog.dismiss()
        }


        enddialog.window.findViewById<TextView>(R.id.cancel).setOnClickListener {
            enddialog.dismiss()
        }
    }


    // Opens the resume publishing page at the URL returned by getResumData.
    override fun getSendResumDataSuccess(data: String) {

        UpdataResumeWebViewActivity.startActivity(this, data, "发布简历")
    }

    // Opens the payment success screen.
    fun onOpenSuccess() {
        PaySuccessActivity.startActivity(this)
    }

}
