/*
 * Runs the account tab for the "me" screen, showing the user's profile, membership, chat plan,
 * income and identity checks, with separate layouts for personal users and boss users. onResume
 * reads the stored identity and login, fills quick values from the stored login, then asks
 * TabMePresenter for fresh user info, which comes back through getUserInfoSuccess and fills every
 * label. Clicks either open activities directly or start presenter requests, whose replies return
 * through the ITabMeView callbacks and onSuccess. Fields such as identity, mType, bossIntent and
 * mtid are set before a request or dialog and read when its reply or callback arrives. A chat plan
 * purchase goes through OpenChatVipDialog, which stores mtid, then OpenChatVipPayDialog, then
 * aliPay or wxPay, and ends in getAliPaySuccess or getWxPaySuccess.
 */
package com.belvenor.ui.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.api.BasicCallback

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.belvenor.R
import com.belvenor.base.ui.BaseFragment
import com.belvenor.ui.activity.EnterPriseAuthActivity
import com.belvenor.ui.activity.InvatitionFriendDetailActivity
import com.belvenor.ui.activity.LoginActivity
import com.belvenor.ui.activity.MemberAddOilActivity
import com.belvenor.ui.activity.MemberCenterActivity
import com.belvenor.ui.activity.PayResultHandler
import com.belvenor.ui.activity.SettingActivity
import com.belvenor.ui.activity.UpdataResumeWebViewActivity
import com.belvenor.ui.activity.UserAuthActivity
import com.belvenor.ui.activity.WebViewActivity
import com.belvenor.ui.activity.WithDrawActivity
import com.belvenor.ui.activity.WithDrawHostiryActivity
import com.belvenor.ui.activity.mine.PersonalResumeActivity
import com.belvenor.ui.activity.mine.PositionManagementActivity
import com.belvenor.ui.activity.mine.RecruitDataActivity
import com.belvenor.ui.activity.mine.SwitchIdActivity
import com.belvenor.ui.activity.mine.UploadResumeActivity
import com.belvenor.ui.dialogs.AddOilRoleDialog
import com.belvenor.ui.dialogs.BuyRoleDialog
import com.belvenor.ui.dialogs.ChatRulesDialog
import com.belvenor.ui.dialogs.GetFreeChatDialog
import com.belvenor.ui.dialogs.OpenChatVipDialog
import com.belvenor.ui.dialogs.OpenChatVipPayDialog
import com.belvenor.ui.presenter.TabMePresenter
import com.belvenor.ui.view.ITabMeView
import com.pelvalin.http.model.login.response.AlipayInfo
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo
import com.pelvalin.http.model.login.response.PersonalCenterInfo
import com.pelvalin.http.model.login.response.UpdateInfo
import com.pelvalin.http.model.login.response.UserIsIdentityInfo
import com.pelvalin.http.model.login.response.WxPayInfo
import com.pelvalin.http.model.login.response_new.ChatMemberBean
import com.pelvalin.http.model.login.response_new.StatusDataBean
import com.pelvalin.http.model.login.response_new.TaskListBean
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.CircleImageView
import com.lanravia.utils.ToastUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

import lanravia.dialog.LoadingDialog

/**
 * Serves as the view for TabMePresenter and as the callback target for the free-chat task dialog
 * and both chat plan dialogs, so each of those dialogs calls back into the methods below.
 */
class TabMeFragment : BaseFragment<TabMePresenter>(), ITabMeView, GetFreeChatDialog.CallBackGetFreeChat, OpenChatVipDialog.DialogCallBackChatVip, OpenChatVipPayDialog.CallBackPayChatVip{
    /**
     * Holds the chat plan list from the chatMember request made in onViewCreated, and stays null
     * until that reply arrives.
     */
    var chatMemberBean:ChatMemberBean?= null
    /**
     * Holds the task list from the getTaskList request made in onViewCreated. The getFreeChat task
     * dialog opens only when this is non-null.
     */
    var taskListBean:TaskListBean?= null
    // mtid   套餐ID
    var mtid  : Long = 0
    /**
     * Assigned in onResume from the "user" preferences. onClick, onCallBackGetFreeChat and
     * getUserInfoSuccess read it with !!, so they rely on onResume having run first.
     */
    var sp : SharedPreferences? = null
    /**
     * Set just before each userIsIdentity request. userIsIdentitySuccess reads it to pick which
     * status row to update, so it always reflects the most recent request.
     */
    var mType :Int = 1  // 1 个人认证 2 企业认证
    /**
     * Read by onSuccess when a StatusDataBean arrives: 1 opens the page titled "公司主页", any other
     * value picks a title from identity. It is set to 1 by the company-page paths and to 0 only by
     * linear_title, while ivHeader and beauty_talent leave it as it is.
     */
    var bossIntent :Int = 0    // 1 公司主页
    /**
     * Reloaded from the "identity" preference on every onResume, defaulting to 1. 1 selects the
     * personal layout and the personal branches in onClick and the callbacks, and any other value
     * selects the boss side.
     */
    var identity: Int=0
    /**
     * The latest reply of getUserInfo. It stays null until the first getUserInfoSuccess, and until
     * then a flWithDraw click does nothing.
     */
    private var data: PersonalCenterInfo.Data? = null

    /**
     * Replaced in onResume whenever a stored login exists, otherwise it keeps its earlier value.
     * onCallBackGetFreeChat reads this field rather than asking PreferUserUtils again.
     */
    var login  :LoginAndRegisterInfo.Data = LoginAndRegisterInfo.Data()

    /**
     * Receives the Alipay result that getAliPaySuccess posts from its worker thread. All handling
     * is left to PayResultHandler.
     */
    @SuppressLint("HandlerLeak")
    val handler: Handler = object : PayResultHandler() {
        override fun handleMessage(msg: Message) {
            // what == 1 carries the result map of PayTask.payV2; PayResultHandler tells the user the outcome
            super.handleMessage(msg)
        }
    }

    /**
     * Replies are dispatched by type. TaskListBean and ChatMemberBean are only cached here. The
     * getFreeChat task dialog opens only once its reply has arrived; the tvChatVipBuy dialog lists
     * no plans until its reply has arrived.
     */
    override fun onSuccess(o: Any) {
        when (o){
            is TaskListBean->{
                taskListBean=o
            }
            is ChatMemberBean->{
                chatMemberBean = o
            }
            is StatusDataBean->{
                // The company page title wins over identity, so a boss user who came through a
                // company-page path sees "公司主页" rather than "Boss信息".
                if (bossIntent ==1){
                    UpdataResumeWebViewActivity.startActivity(activity!!, o.data, "公司主页")
                }else{
                    if (identity==1) {
                        UpdataResumeWebViewActivity.startActivity(activity!!, o.data, "个人信息")
                    } else {
                        UpdataResumeWebViewActivity.startActivity(activity!!, o.data, "Boss信息")
                    }
                }
            }
        }
    }

    /**
     * Every generic presenter failure ends up as a short toast with the server or client message.
     */
    override fun onErr(errMsg: String) {
        ToastUtil.shortToast(errMsg)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_me, container, false)
    }

    /**
     * Creates the presenter and attaches this fragment before any request, because replies are
     * delivered back to this view. Clicks on every registered view go to onClick.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = TabMePresenter()
        mPresenter!!.attachView(this)
        // Both requests run once for each created view, not on every resume, so the cached
        // chatMemberBean and taskListBean keep the replies from when the view was created.
        mPresenter!!.chatMember()
        mPresenter!!.getTaskList()
        view!!.findViewById<LinearLayout>(R.id.llUpResume).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.tvInvitationFriend).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.tvUserAuth).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.tvEnterPriseAuth).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.ivSetting).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tvMember).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tvAddMemberBuy).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tvIncomeTitle).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tvAddOil).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llCode).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llCodeWxCode).setOnClickListener(this)
        // 代理加盟
        view!!.findViewById<ImageView>(R.id.ivAd).setOnClickListener(this)
        // 提现
        view!!.findViewById<FrameLayout>(R.id.flWithDraw).setOnClickListener(this)
        // 收益明细
        view!!.findViewById<FrameLayout>(R.id.flIncomeDetail).setOnClickListener(this)
        // 切换身份
        view!!.findViewById<TextView>(R.id.switch_id).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.resume_submit_linear).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.collection_personal_linear).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.interview_about_linear).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.attachment_resume_linear).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.boss_receive_resume).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.online_position_linear).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.beauty_talent).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.linear_title).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tvChatVipBuy).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.chatCard).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.getFreeChat).setOnClickListener(this)
        view!!.findViewById<CircleImageView>(R.id.ivHeader).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.perfect_degree_linear).setOnClickListener(this)

        view!!.findViewById<LinearLayout>(R.id.boss_1).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.boss_2).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.boss_3).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.boss_4).setOnClickListener(this)
        mPresenter = TabMePresenter()
        mPresenter!!.attachView(this)
    }

    /**
     * Runs each time the tab comes back into view, so an identity switched in SwitchIdActivity or
     * a login made elsewhere shows up on return.
     */
    override fun onResume() {
        super.onResume()
        // The preference file is opened on every resume, and the identity read from it decides
        // which of boss_msg and personal_msg is visible.
        sp = this.context!!.getSharedPreferences("user", Context.MODE_PRIVATE)
        identity = sp!!.getInt("identity",1)
        if (identity==1){
            requireView().findViewById<LinearLayout>(R.id.boss_msg).visibility=View.GONE
            requireView().findViewById<LinearLayout>(R.id.personal_msg).visibility=View.VISIBLE
            requireView().findViewById<TextView>(R.id.beauty_talent).text=" 颜值人才"
        }else{
            requireView().findViewById<LinearLayout>(R.id.boss_msg).visibility=View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.personal_msg).visibility=View.GONE
            // Only the boss branch forces getFreeChat visible here. For personal users,
            // getUserInfoSuccess decides its visibility from resumeStatus.
            requireView().findViewById<TextView>(R.id.getFreeChat).visibility=View.VISIBLE
            requireView().findViewById<TextView>(R.id.beauty_talent).text=" Boss"
        }
        // The stored login fills the header, nickname and invitation code at once, and the server
        // reply later overwrites the header and nickname.
        val currentLogin: LoginAndRegisterInfo.Data? = PreferUserUtils.getInstance()!!.getLogin()
        if (currentLogin != null) {
            this.login = currentLogin
            Glide.with(this).load(this.login.headPortrait).placeholder(R.drawable.default_header).error(R.drawable.default_header).into(requireView().findViewById<CircleImageView>(R.id.ivHeader))
            // Nicknames are cut to their first six characters, so an eight-character name shows
            // only the first six and a six-character name shows in full.
            if (this.login.nickname!!.length > 6) {
                requireView().findViewById<TextView>(R.id.tvNickName).text = this.login.nickname!!.substring(0, 6)
            } else {
                requireView().findViewById<TextView>(R.id.tvNickName).text = this.login.nickname
            }
            requireView().findViewById<TextView>(R.id.tvInvitionCode).text = this.login.displayId

            // Passes the current identity so that the reply fits the layout just chosen. The reply
            // arrives in getUserInfoSuccess or getUserInfoFail.
            mPresenter!!.getUserInfo(this.login.userId!!,identity)
        } else {
            // With no stored login, the default header, the "未登录" label and an empty invitation
            // code are shown, and no user info is requested.
            Glide.with(this).load(R.drawable.default_header).into(requireView().findViewById<CircleImageView>(R.id.ivHeader))
            requireView().findViewById<TextView>(R.id.tvNickName).text = "未登录"
            requireView().findViewById<TextView>(R.id.tvInvitionCode).text = ""
        }
    }

    /**
     * Dispatches on the clicked view id. Most branches first check for a stored login through
     * PreferUserUtils and open LoginActivity when there is none.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.flIncomeDetail-> {
                WithDrawHostiryActivity.startActivity(this.context!!)//提现记录
            }
            R.id.ivAd -> {
                // Logs an analytics event before opening the agent-joining page in
                // WebViewActivity.
                MobclickAgent.onEvent(this.activity,"mine_agent_poster")
                WebViewActivity.startActivity(this.context!!, "https://portal.example/html/#/agent-joining", "代理商加盟")
            }
            R.id.tvInvitationFriend -> {
                if (PreferUserUtils.getInstance()!!.getLogin() != null) {
                    MobclickAgent.onEvent(this.activity,"mine_to_invite")
                    InvatitionFriendDetailActivity.startActivity(this.context!!)
                } else {
                    LoginActivity.startActivity(this.context!!)
                }
            }
            R.id.tvUserAuth->{
                if (PreferUserUtils.getInstance()!!.getLogin() != null) {
                    // mType is set before the request so that userIsIdentitySuccess updates the
                    // personal status row. tvEnterPriseAuth below does the same with 2 for the
                    // enterprise row.
                    mType = 1
                    mPresenter!!.userIsIdentity(PreferUserUtils.getInstance()!!.getLogin().userId!!, mType)
                } else {
                    LoginActivity.startActivity(this.context!!)
                }
            }
            R.id.tvEnterPriseAuth->{
                if (PreferUserUtils.getInstance()!!.getLogin() != null) {
                    mType = 2
                    mPresenter!!.userIsIdentity(PreferUserUtils.getInstance()!!.getLogin().userId!!, mType)
                } else {
                    LoginActivity.startActivity(this.context!!)
                }
            }
            R.id.ivSetting->{
                if (PreferUserUtils.getInstance()!!.getLogin() != null) {
                    SettingActivity.startActivity(this.context!!)
                } else {
                    LoginActivity.startActivity(this.context!!)
                }
            }
            R.id.tvAddMemberBuy->{
                if (PreferUserUtils.getInstance()!!.getLogin() != null) {
                    MemberAddOilActivity.startActivity(this.context!!)
                } else {
                    LoginActivity.startActivity(this.context!!)
                }
            }
            R.id.tvMember->{
                if (PreferUserUtils.getInstance()!!.getLogin() != null) {
                    MemberCenterActivity.startActivity(this.context!!)
                } else {
                    LoginActivity.startActivity(this.context!!)
                }
            }
            R.id.llCode->{
                if (PreferUserUtils.getInstance()!!.getLogin() != null) {
                    // Copies the invitation code as it is shown in tvInvitionCode, which onResume
                    // filled from the stored login's displayId.
                    val clipboardManager = this.context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // 将文本内容放到系统剪贴板里。
                    val mClipData = ClipData.newPlainText("Label", requireView().findViewById<TextView>(R.id.tvInvitionCode).text.toString())
                    clipboardManager.setPrimaryClip(mClipData)
                    ToastUtil.shortToast("复制成功")
                } else {
                    LoginActivity.startActivity(this.context!!)
                }
            }
            // Personal users get the prompt to complete a resume. Other identities get the task
            // list dialog once the task list has arrived.
            R.id.getFreeChat ->{
                if (identity==1) {
                    userGetChatFree()
                }else if (taskListBean != null) {
                    GetFreeChatDialog(activity!!,this).apply {
                        show()
                        setData_2(taskListBean!!.data)
                    }
                }
            }
            R.id.llCodeWxCode->{
                if (PreferUserUtils.getInstance()!!.getLogin() != null) {
                    // Copies whatever text tvWxCode currently shows, and confirms with the same
                    // toast as llCode.
                    val clipboardManager = this.context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // 将文本内容放到系统剪贴板里。
                    val mClipData = ClipData.newPlainText("Label", requireView().findViewById<TextView>(R.id.tvWxCode).text.toString())
                    clipboardManager.setPrimaryClip(mClipData)
                    ToastUtil.shortToast("复制成功")
                } else {
                    LoginActivity.startActivity(this.context!!)
                }
            }
            R.id.llUpResume -> {
                // The resume data request replies through getSendResumDataSuccess, which opens the
                // resume web page.
                val login = PreferUserUtils.getInstance()!!.getLogin()
                if (login != null) {
                    mPresenter!!.getResumData(login.userId!!)
                } else {
                    LoginActivity.startActivity(this.context!!)
                }
            }
            // 招聘数据
            R.id.boss_1 -> {

                // boss_1 to boss_4 all open RecruitDataActivity and differ only in the index
                // passed, 1 through 4.
                val login = PreferUserUtils.getInstance()!!.getLogin()
                if (login != null) {

                    RecruitDataActivity.startActivity(this.context!!,1)

                } else {

                    LoginActivity.startActivity(this.context!!)

                }
            }

            R.id.boss_2 -> {

                val login = PreferUserUtils.getInstance()!!.getLogin()
                if (login != null) {

                    RecruitDataActivity.startActivity(this.context!!,2)

                } else {

                    LoginActivity.startActivity(this.context!!)

                }
            }

            R.id.boss_3 -> {

                val login = PreferUserUtils.getInstance()!!.getLogin()

                if (login != null) {

                    RecruitDataActivity.startActivity(this.context!!,3)

                } else {

                    LoginActivity.startActivity(this.context!!)

                }
            }
            R.id.boss_4 -> {

                val login = PreferUserUtils.getInstance()!!.getLogin()

                if (login != null) {

                    RecruitDataActivity.startActivity(this.context!!,4)

                } else {

                    LoginActivity.startActivity(this.context!!)

                }

            }

            R.id.ivHeader -> {
                val login = PreferUserUtils.getInstance()!!.getLogin()
                if (login != null) {
                    // Personal users request page type 2 and other identities type 1, and the
                    // reply comes back to onSuccess as a StatusDataBean. bossIntent is left
                    // unchanged here.
                    if (identity ==1){
                    mPresenter!!.getWeb("",2,login.userId.toString())
                    }else{
                        mPresenter!!.getWeb("",1,login.userId.toString())

                    }
                } else {
                    LoginActivity.startActivity(this.context!!)
                }
            }
            R.id.beauty_talent -> {
                val login = PreferUserUtils.getInstance()!!.getLogin()
                if (login != null) {
                    if (identity ==1){
                        mPresenter!!.getWeb("",2,login.userId.toString())
                    }else{
                        mPresenter!!.getWeb("",1,login.userId.toString())
                    }
                } else {
                    LoginActivity.startActivity(this.context!!)
                }
            }
            R.id.linear_title -> {
                val login = PreferUserUtils.getInstance()!!.getLogin()
                if (login != null) {
                    // Resetting bossIntent to 0 makes the reply open with the personal or Boss
                    // title instead of the company page title.
                    bossIntent = 0
                    if (identity ==1){
                        mPresenter!!.getWeb("",2,login.userId.toString())
                    }else{
                        mPresenter!!.getWeb("",1,login.userId.toString())
                    }
                } else {
                    LoginActivity.startActivity(this.context!!)
                }
            }
            R.id.tvAddOil -> {
                // tvAddOil, chatCard and tvIncomeTitle only show rule dialogs and need no login.
                AddOilRoleDialog(this.context!!).show()
            }
            R.id.chatCard->{
                ChatRulesDialog(this.context!!).show()
            }
            //购买聊天权限
            R.id.tvChatVipBuy->{
                // The dialog is shown first and filled afterwards. Personal users get setData with
                // false, and other identities get setData_2. While the plans have not come (failed
                // or not yet arrived) it lists none.
                OpenChatVipDialog(activity!!,this).apply {
                    show()
                    if (identity ==1) {
                        setData(chatMemberBean?.data.orEmpty(), false)
                    }else{
                        setData_2(chatMemberBean?.data.orEmpty())
                    }
                }
            }
            R.id.flWithDraw -> {
                if (PreferUserUtils.getInstance()!!.getLogin() != null) {
                    if (data != null) {
                        // personStatus 0 or 3 opens identity verification, 1 shows a pending toast
                        // and 2 opens withdrawal, while any other value does nothing.
                        when (data!!.personStatus) {
                            0 -> UserAuthActivity.startActivity(this.context!!)
                            1 -> {
                                ToastUtil.shortToast("待审核")
                            }
                            2 -> {
                                WithDrawActivity.startActivity(this.context!!)
                            }
                            3 -> UserAuthActivity.startActivity(this.context!!)

                        }
                    }

                } else {
                    LoginActivity.startActivity(this.context!!)
                }
            }
            R.id.tvIncomeTitle -> {

                BuyRoleDialog(this.context!!).show()

            }
            // 切换身份
            R.id.switch_id -> {
                // Logs an analytics event, then opens SwitchIdActivity, and the new identity is
                // read back in onResume.
                if (PreferUserUtils.getInstance()!!.getLogin() != null) {
                    MobclickAgent.onEvent(this.activity,"mine_change_role")
                    SwitchIdActivity.startActivity(this.context!!)
                } else {
                    LoginActivity.startActivity(this.context!!)
                }
            }
            R.id.resume_submit_linear -> {
                val login = PreferUserUtils.getInstance()!!.getLogin()
                if (login != null) {
                    // resume_submit_linear, collection_personal_linear and interview_about_linear
                    // all open PersonalResumeActivity with modes 1, 2 and 3 and the user id as a
                    // string.
                    PersonalResumeActivity.startActivity(this.context!!, 1, "" + login.userId)
                } else {
                    LoginActivity.startActivity(this.context!!)
                }

            }
            R.id.collection_personal_linear -> {
                val login = PreferUserUtils.getInstance()!!.getLogin()
                if (login != null) {
                    PersonalResumeActivity.startActivity(this.context!!, 2, "" + login.userId)
                } else {
                    LoginActivity.startActivity(this.context!!)
                }
            }
            // 面试邀约
            R.id.interview_about_linear -> {
                val login = PreferUserUtils.getInstance()!!.getLogin()
                if (login != null) {
                    PersonalResumeActivity.startActivity(this.context!!, 3, "" + login.userId)
                } else {

                    LoginActivity.startActivity(this.context!!)

                }
            }
            R.id.attachment_resume_linear -> {
                if (PreferUserUtils.getInstance()!!.getLogin() != null) {

                    UploadResumeActivity.startActivity(this.context!!)

                } else {

                    LoginActivity.startActivity(this.context!!)

                }

            }
            R.id.online_position_linear -> {
                val login = PreferUserUtils.getInstance()!!.getLogin()
                if (login != null) {
                    // The flag is stored as a Long and compared as an Int. 1, or a missing key,
                    // sends the user to enterprise verification, 2 opens position management and 3
                    // opens the company page with bossIntent set to 1, while other values do
                    // nothing.
                    val isSendPosition = sp!!.getLong("isSendPosition", 1).toInt()
                    if (isSendPosition == 1) {
                        ToastUtil.shortToast("请先完成企业认证！")
                        EnterPriseAuthActivity.startActivity(this.context!!)
                    } else if (isSendPosition == 2) {
                        PositionManagementActivity.startActivity(this.context!!)
                    } else if (isSendPosition == 3) {
                        ToastUtil.shortToast("请先完善公司主页信息！")
                        bossIntent = 1

                        mPresenter!!.getWeb("", 3, login.userId.toString())
                    }
                } else {
                    LoginActivity.startActivity(this.context!!)
                }
            }
            // 完善度
            R.id.perfect_degree_linear -> {
                val login = PreferUserUtils.getInstance()!!.getLogin()
                if (login != null) {
                    // Always opens the company page, so bossIntent is set to 1 before the type 3
                    // request.
                    bossIntent = 1
                    mPresenter!!.getWeb("", 3, login.userId.toString())
                } else {
                    LoginActivity.startActivity(this.context!!)
                }

            }

        }
    }
    /**
     * Called by OpenChatVipDialog to go on to payment. The chosen plan must already be in mtid
     * from onCallBackChatVipData.
     */
    override fun onCallBackChatVip(dialog: Dialog) {
        OpenChatVipPayDialog(activity!!, this).show()
    }

    override fun onCallBackChatVipData(dialog: Dialog, mtid: Long) {
        // Kept for onCallBackPayChatVip. Choosing another plan before paying replaces it.
        this.mtid = mtid
        Log.i("mymsg","mtid:    "+mtid.toString())
    }

    /**
     * payType 0 pays with Alipay and 1 with WeChat, and other values are ignored. Both use the
     * mtid stored by onCallBackChatVipData, which is still 0 if no package was picked. Without a
     * stored login the login screen opens instead, as llUpResume does.
     */
    override fun onCallBackPayChatVip(dialog: Dialog, payType: Int) {
        Log.i("mymsg","payType: "+payType.toString())
        if (PreferUserUtils.getInstance()!!.getLogin() == null) {
            LoginActivity.startActivity(this.context!!)
            return
        }
        // The stored login was checked just above, so both payment calls can read its userId.
        when (payType){
            0->{
                mPresenter!!.aliPay(mtid,PreferUserUtils.getInstance()!!.getLogin().userId!!)
            }
            1->{
                mPresenter!!.wxPay(mtid,PreferUserUtils.getInstance()!!.getLogin().userId!!)
            }
        }
    }

    /**
     * Handles a task picked in GetFreeChatDialog. tid 2, 3 and 4 repeat the perfect_degree,
     * tvEnterPriseAuth and online_position_linear click paths, and any other tid does nothing. The
     * user id comes from the login field set in onResume.
     */
    override fun onCallBackGetFreeChat(dialog:Dialog,tid: Int) {
        when(tid){
            // 完善公司主页
            2 -> {
                bossIntent = 1
                mPresenter!!.getWeb("", 3, login.userId.toString())
            }
            // 企业认证
            3 -> {
                mType = 2
                mPresenter!!.userIsIdentity( login.userId!!, mType)
            }
            //去发布职位
            4 -> {
                // Uses the same isSendPosition rules as online_position_linear: 1 leads to
                // verification, 2 to position management and 3 to the company page.
                val isSendPosition = sp!!.getLong("isSendPosition", 1).toInt()
                if (isSendPosition == 1) {
                    ToastUtil.shortToast("请先完成企业认证！")
                    EnterPriseAuthActivity.startActivity(activity!!)
                } else if (isSendPosition == 2) {
                    PositionManagementActivity.startActivity(activity!!)
                } else if (isSendPosition == 3) {
                    ToastUtil.shortToast("请先完善公司主页信息！")
                    bossIntent = 1
                    mPresenter!!.getWeb("", 3, login.userId.toString())
                }
            }
            else -> {}
        }

    }

    /**
     * Called from a chat plan dialog to offer the free-chat route, with the same choice as the
     * getFreeChat click: the resume prompt for personal users, otherwise the task dialog once the
     * task list has arrived.
     */
    override fun onCallBackGetFreeChatVip(dialog: Dialog) {
        if (identity==1) {
            userGetChatFree()
        }else if (taskListBean != null) {
            GetFreeChatDialog(activity!!,this).apply {
                show()
                setData_2(taskListBean!!.data)
            }
        }
    }

    /**
     * Stores the reply for flWithDraw, then updates every account label. Because each call sets
     * both the shown and the hidden state of every toggled view, a later reply fully replaces an
     * earlier one.
     */
    override fun getUserInfoSuccess(data: PersonalCenterInfo.Data) {
        this.data = data
        // A positive mtId counts as an active membership and shows its expiry, remaining uses and
        // the renew label. A null or zero mtId shows the open label and hides llAddOil.
        if (data.mtId != null && data.mtId!! > 0) {
            requireView().findViewById<TextView>(R.id.tvMemberData).text = "有效期：" + data.effectiveTime
            requireView().findViewById<TextView>(R.id.tvMember).text = "续费"
            requireView().findViewById<TextView>(R.id.tvAddOilTimes).text = "可用次数：" + data.frequency
            requireView().findViewById<LinearLayout>(R.id.llAddOil).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvMemberData).text = "暂未开通"
            requireView().findViewById<TextView>(R.id.tvMember).text = "开通"
            requireView().findViewById<LinearLayout>(R.id.llAddOil).visibility = View.GONE
        }
        // A non-empty chat expiry shows the date and hides the count. A null or empty one shows
        // "畅聊人数：" with chatNum instead.
        if (data.chatEffectiveTime!=null&&data.chatEffectiveTime !=""){
            requireView().findViewById<TextView>(R.id.chatNum).visibility=View.GONE
            requireView().findViewById<TextView>(R.id.chatDate).visibility=View.VISIBLE
            requireView().findViewById<TextView>(R.id.chatDate).text="有效期："+data.chatEffectiveTime
        }else{
            requireView().findViewById<TextView>(R.id.chatDate).visibility=View.GONE
            requireView().findViewById<TextView>(R.id.chatNum).visibility=View.VISIBLE
            requireView().findViewById<TextView>(R.id.chatNum).text="畅聊人数："+data.chatNum
        }
        // For personal users a true resumeStatus shows getFreeChatNum and makes getFreeChat
        // INVISIBLE, so it keeps its space. A false one shows the button. Boss users never see
        // getFreeChatNum.
        if (identity==1){
            if(data.resumeStatus!!){
                requireView().findViewById<TextView>(R.id.getFreeChatNum).visibility=View.VISIBLE
                requireView().findViewById<TextView>(R.id.getFreeChat).visibility=View.INVISIBLE
            }else{
                requireView().findViewById<TextView>(R.id.getFreeChatNum).visibility=View.GONE
                requireView().findViewById<TextView>(R.id.getFreeChat).visibility=View.VISIBLE
            }
        }else{
            requireView().findViewById<TextView>(R.id.getFreeChatNum).visibility=View.GONE
        }

        // The same percentage fills both the resume label and the company page label, since only
        // one of the two layouts is visible.
        requireView().findViewById<TextView>(R.id.tvMemberIncome).text = data.balance.toString() + "元"
        requireView().findViewById<TextView>(R.id.tvResume).text = "个人简历（完善度" + data.percentage + "）"
        requireView().findViewById<TextView>(R.id.perfect_degree).text = "公司主页（完善度" + data.percentage + "）"
        requireView().findViewById<TextView>(R.id.tvInvationIncome).text = "邀请收益：" + data.invitationProfit.toString() + "元"
        requireView().findViewById<TextView>(R.id.tvLookIncome).text = "简历收益：" + data.resumeProfit.toString() + "元"
        Glide.with(this).load(data.headPortraitUrl).placeholder(R.drawable.default_header).error(R.drawable.default_header).into(requireView().findViewById<CircleImageView>(R.id.ivHeader))
        // commit writes the preference synchronously on the calling thread.
        sp!!.edit().putString("userHeader",data.headPortraitUrl).commit()
        if (data.nickname!!.length>6) {
            requireView().findViewById<TextView>(R.id.tvNickName).text = data.nickname!!.substring(0,6)
        } else {
            requireView().findViewById<TextView>(R.id.tvNickName).text = data.nickname
        }
        requireView().findViewById<TextView>(R.id.online_position).text = data.positNum.toString() + " 个在线职位"
        requireView().findViewById<TextView>(R.id.resume_submit).text = data.resumeNum.toString()
        requireView().findViewById<TextView>(R.id.collection_personal).text = data.callNums.toString()
        requireView().findViewById<TextView>(R.id.interview_about).text = data.interviewNum.toString()
        requireView().findViewById<TextView>(R.id.resume_received).text = data.resumeNum.toString()
        requireView().findViewById<TextView>(R.id.obtain_phone).text = data.seePhoneNum.toString()
        requireView().findViewById<TextView>(R.id.collection).text = data.callNums.toString()
        requireView().findViewById<TextView>(R.id.interview_markers).text = data.interviewNum.toString()

        // The five known level names each set a text colour and an icon. Any other non-empty name
        // is shown with whatever colour and icon the views already had, and an empty name hides
        // the whole vip_title row.
        if (!TextUtils.isEmpty(data.vipName)) {
            requireView().findViewById<RelativeLayout>(R.id.vip_title).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.vip_name).text = data.vipName
            when (data.vipName) {
                "白银会员" -> {
                    requireView().findViewById<TextView>(R.id.vip_name).setTextColor(activity!!.resources.getColor(R.color.color_9b9b9b))
                    requireView().findViewById<ImageView>(R.id.vip_type).setImageResource(R.drawable.baiyinkehu)
                }
                "黄金会员" -> {
                    requireView().findViewById<TextView>(R.id.vip_name).setTextColor(activity!!.resources.getColor(R.color.color_966c0a))
                    requireView().findViewById<ImageView>(R.id.vip_type).setImageResource(R.drawable.huangguan)
                }
                "铂金会员" -> {
                    requireView().findViewById<TextView>(R.id.vip_name).setTextColor(activity!!.resources.getColor(R.color.color_c73f3a))
                    requireView().findViewById<ImageView>(R.id.vip_type).setImageResource(R.drawable.bojinhuiyuan)
                }
                "钻石会员" -> {
                    requireView().findViewById<TextView>(R.id.vip_name).setTextColor(activity!!.resources.getColor(R.color.color_25649d))
                    requireView().findViewById<ImageView>(R.id.vip_type).setImageResource(R.drawable.zuanshi)
                }
                "王者会员" -> {
                    requireView().findViewById<TextView>(R.id.vip_name).setTextColor(activity!!.resources.getColor(R.color.color_4a39b5))
                    requireView().findViewById<ImageView>(R.id.vip_type).setImageResource(R.drawable.wangzhe)
                }
            }

        } else {
            requireView().findViewById<RelativeLayout>(R.id.vip_title).visibility = View.GONE
        }

        // Both status rows map 0 to 3 onto fixed labels, and any other value leaves the previous
        // label in place.
        when (data.personStatus) {
            0 -> requireView().findViewById<TextView>(R.id.tvPersonalAuthStatus).text = "未认证"
            1 -> requireView().findViewById<TextView>(R.id.tvPersonalAuthStatus).text = "待审核"
            2 -> requireView().findViewById<TextView>(R.id.tvPersonalAuthStatus).text = "已认证"
            3 -> requireView().findViewById<TextView>(R.id.tvPersonalAuthStatus).text = "审核未通过"
        }

        when (data.compStatus) {
            0 -> requireView().findViewById<TextView>(R.id.tvEnterPriseAuthStatus).text = "未认证"
            1 -> requireView().findViewById<TextView>(R.id.tvEnterPriseAuthStatus).text = "待审核"
            2 -> requireView().findViewById<TextView>(R.id.tvEnterPriseAuthStatus).text = "已认证"
            3 -> requireView().findViewById<TextView>(R.id.tvEnterPriseAuthStatus).text = "审核未通过"
        }

        // This runs only when a portrait URL exists. downLoad saves the image as userHeader.png in
        // the yanzhi directory on external storage, and once it is written the chat account's
        // avatar is updated from that file.
        if (data.headPortraitUrl!=null){
            val yanzhi = Environment.getExternalStorageDirectory().toString() + "/yanzhi"
            //执行文件下载
            downLoad (data.headPortraitUrl!!,"userHeader.png");
        }
        // The chat account's nickname is updated from the server nickname, and the result of the
        // update is ignored.
        val myInfo = JMessageClient.getMyInfo()
        myInfo.nickname=data.nickname
        JMessageClient.updateMyInfo(UserInfo.Field.all, myInfo, object : BasicCallback() {
            override fun gotResult(responseCode: Int, responseMessage: String?) {
            }
        })
    }

    override fun getUserInfoFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun userIsIdentitySuccess(data: UserIsIdentityInfo.Data) {
        // findStatus 0 and 3 open the matching verification screen, 1 and 2 only toast, and every
        // branch also rewrites the status label. No branch runs when mType is neither 1 nor 2.
        if (mType == 1) {
            when (data.findStatus) {
                0 -> {
                    UserAuthActivity.startActivity(this.context!!)
                    requireView().findViewById<TextView>(R.id.tvPersonalAuthStatus).text = "未认证"
                }
                1 -> {
                    ToastUtil.shortToast("待审核")
                    requireView().findViewById<TextView>(R.id.tvPersonalAuthStatus).text = "待审核"
                }
                2 -> {
                    ToastUtil.shortToast("已认证")
                    requireView().findViewById<TextView>(R.id.tvPersonalAuthStatus).text = "已认证"
                }
                3 -> {
                    UserAuthActivity.startActivity(this.context!!)
                    requireView().findViewById<TextView>(R.id.tvPersonalAuthStatus).text = "审核未通过"
                }
            }
        } else if (mType == 2) {
            when (data.findStatus) {
                0 -> {
                    EnterPriseAuthActivity.startActivity(this.context!!)
                    requireView().findViewById<TextView>(R.id.tvEnterPriseAuthStatus).text = "未认证"
                }
                1 -> {
                    ToastUtil.shortToast("待审核")
                    requireView().findViewById<TextView>(R.id.tvEnterPriseAuthStatus).text = "待审核"
                }
                2 -> {
                    ToastUtil.shortToast("已认证")
                    requireView().findViewById<TextView>(R.id.tvEnterPriseAuthStatus).text = "已认证"
                }
                3 -> {
                    ToastUtil.shortToast("审核未通过")
                    EnterPriseAuthActivity.startActivity(this.context!!)
                    requireView().findViewById<TextView>(R.id.tvEnterPriseAuthStatus).text = "审核未通过"
                }
            }
        }
    }

    /**
     * data is passed on as the page to load, under the "发布简历" title.
     */
    override fun getSendResumDataSuccess(data: String) {
        UpdataResumeWebViewActivity.startActivity(this.context!!, data, "发布简历")
    }

    override fun getSendResumDataFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun getAliPaySuccess(data: AlipayInfo.Data) {
        // payV2 blocks until the Alipay flow finishes, so it runs on its own thread. Its result
        // map is handed back through handler with what set to 1.
        val runnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(activity!!)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(data.str, false)
            val msg = Message()
            msg.what = 1
            msg.obj = result
         handler.sendMessage(msg)
        }

        // 必须异步调用
        val payThread = Thread(runnable)
        payThread.start()
    }

    override fun getAliPayFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun getWxPaySuccess(data: WxPayInfo.Data) {
        // Every field of the request comes from the server's prepay reply, including the
        // signature, and none of them is computed here.
        val req = PayReq()
        req.appId = data.appId
        req.partnerId = data.partnerId
        req.prepayId = data.prepayId
        req.packageValue = data.packageStr
        req.nonceStr = data.nonceStr
        req.timeStamp = data.timestamp
        req.sign = data.sign
        // The app is registered under the app id from the reply before the request is sent, and
        // the boolean that sendReq returns is not checked.
        val msgApi = WXAPIFactory.createWXAPI(activity!!, data.appId, false)
        msgApi.registerApp(data.appId)
        msgApi.sendReq(req)
    }

    override fun getWxPayFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun userIsIdentityFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    /**
     * onShow and onHide show and dismiss one shared loading dialog.
     */
    override fun onShow() {
        LoadingDialog.showLoading(context)
    }

    override fun onHide() {
        LoadingDialog.dismissLoading()
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    //创建文件存储工具类
    inner class FileUtils {
        /**
         * Files go straight into the yanzhi folder at the root of external storage, not into
         * app-private storage.
         */
        private val path = Environment.getExternalStorageDirectory().toString() + "/yanzhi"

        /**
         * Each new instance creates the folder if it is missing, so creating a FileUtils before
         * every file ensures the folder exists.
         */
        init {
            //外部存储器下的 yanzhi 目录，不存在则创建
            val file = File(path)
            // The result of mkdirs is not checked, so a failure shows up only later, when the
            // output stream is opened.
            if (!file.exists()) {
                file.mkdirs()
            }
        }

        //在该目录下创建文件对象
        fun createFile(FileName: String): File {
            // Only builds the path. The file itself is created or truncated when FileOutputStream
            // opens it.
            return File(path, FileName)
        }
    }

    /**
     * This starts a background thread and returns at once, before anything is written. Any
     * exception is printed and dropped, and an existing file with the same name is overwritten.
     * The written file becomes the chat account's avatar.
     */
    fun downLoad (path: String, FileName: String) {
        // The network and disk work runs off the main thread because HttpURLConnection would block
        // the UI.
        Thread(object : Runnable {
            override fun run() {
                try {
                    //获取到下载地址
                    val url = URL(path)
                    //获取到网络连接，记得加入网络权限在清单文件
                    val con = url.openConnection() as HttpURLConnection
                    //设置请求超时为5秒
                    con.readTimeout = 5000
                    con.connectTimeout = 5000
                    con.setRequestProperty("Charset", "UTF-8")
                    //设置请求方式为get
                    con.requestMethod = "GET"
                    // Only a 200 response is written to disk, and any other status ends the
                    // download with no file and no message.
                    if (con.responseCode == HttpURLConnection.HTTP_OK) {
                        //得到输入流
                        val inputStream = con.inputStream
                        var fileOutputStream: FileOutputStream? = null
                        if (inputStream != null) {
                            val fileUtils = FileUtils()
                            //根据文件名创建输出文件
                            fileOutputStream = FileOutputStream(fileUtils.createFile(FileName))
                            // Copies in 1024-byte chunks until read returns -1. A 2500-byte image
                            // is written as 1024, 1024 and 452 bytes, then the final -1 logs
                            // success.
                            val buf = ByteArray(1024)
                            //写入到文件中
                            var ch = 0
                            while (ch != -1) {
                                ch = inputStream.read(buf)
                                if (ch != -1) {
                                    fileOutputStream.write(buf, 0, ch)
                                } else {
                                    Log.i("mymsg", "下载成功")
                                }
                            }
                        }
                        //写完记得关闭
                        if (fileOutputStream != null) {
                            // The stream is flushed and closed before the upload, so the chat
                            // service reads a complete file.
                            fileOutputStream.flush()
                            fileOutputStream.close()
                            // A fresh FileUtils gives a File for the same path just written, which
                            // becomes the chat account's avatar, and the upload result is ignored.
                            JMessageClient.updateUserAvatar(FileUtils().createFile(FileName), object : BasicCallback() {
                                override fun gotResult(responseCode: Int, responseMessage: String?) {
                                }
                            })
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }).start()
    }

    /**
     * Shows the prompt that tells personal users how to earn free chat by completing a resume,
     * with a button to start it and one to close it.
     */
    fun userGetChatFree(){
        // The views in dialog_first_layout exist only after show, which is why every lookup
        // through the window comes after it.
        val enddialog = AlertDialog.Builder(activity!!).setView(R.layout.dialog_first_layout).create()
        enddialog.show()

        enddialog.window!!.findViewById<TextView>(R.id.content).text = "选择人才身份时,完善简历后并发布成功，可获得回复消息免费资格。"
        enddialog.window!!.findViewById<TextView>(R.id.submit).text = "去完善"
        enddialog.window!!.findViewById<TextView>(R.id.submit).setOnClickListener{
            // It requests resume data the same way llUpResume does, and without a stored login it
            // opens the login screen as llUpResume does.
            val login = PreferUserUtils.getInstance()!!.login
            if (login != null) {
                mPresenter!!.getResumData(login.userId!!)
            } else {
                LoginActivity.startActivity(this.context!!)
            }
            enddialog.dismiss()
        }
        // Closes the prompt without any request.
        enddialog.window!!.findViewById<TextView>(R.id.dismiss).setOnClickListener {
            enddialog.dismiss()
        }
    }

    override fun getUpdateSuccess(data: UpdateInfo.Data) {
    }



}
