/*
 * Runs the messages tab: it shows the JMessage conversation list, a notice and view-count summary,
 * and the unread badge, and it decides whether tapping a conversation opens a chat or starts the
 * chat-card purchase flow. Requests go out through GetMinePresenter, and every result comes back
 * to onSuccess, which branches on the runtime type of the data. Dialog callbacks and presenter
 * results share state: the chosen target (userIdJIM, userName), the plan id (mtid), and the cached
 * chatMemberBean and taskListBean. All of these must be set before the step that reads them with
 * !!. The handler moves Alipay results and IM refreshes onto the main thread.
 */
package com.belvenor.ui.fragments

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.event.NotificationClickEvent

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.belvenor.R
import com.belvenor.base.ui.BaseFragment
import com.belvenor.ui.activity.EnterPriseAuthActivity
import com.belvenor.ui.activity.LoginActivity
import com.belvenor.ui.activity.PaySuccessActivity
import com.belvenor.ui.activity.UpdataResumeWebViewActivity
import com.belvenor.ui.activity.chat.ChatActivity
import com.belvenor.ui.activity.chat.NotificationActivity
import com.belvenor.ui.activity.chat.WhoSeeActivity
import com.belvenor.ui.activity.mine.MineActivity
import com.belvenor.ui.activity.mine.PositionManagementActivity
import com.belvenor.ui.adapter.news.FriendsListAdapter
import com.belvenor.ui.dialogs.GetFreeChatDialog
import com.belvenor.ui.dialogs.OpenChatVipDialog
import com.belvenor.ui.dialogs.OpenChatVipPayDialog
import com.belvenor.ui.presenter.GetMinePresenter
import com.belvenor.ui.view.IResumView
import com.pelvalin.http.local.PayResult
import com.pelvalin.http.model.login.response.AlipayInfo
import com.pelvalin.http.model.login.response.CoachDetailInfo
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo
import com.pelvalin.http.model.login.response.LookPhoneInfo
import com.pelvalin.http.model.login.response.PhoneCountInfo
import com.pelvalin.http.model.login.response.UserIsIdentityInfo
import com.pelvalin.http.model.login.response.WxPayInfo
import com.pelvalin.http.model.login.response_new.ChatMemberBean
import com.pelvalin.http.model.login.response_new.NewsBean
import com.pelvalin.http.model.login.response_new.StatusDataBean
import com.pelvalin.http.model.login.response_new.SureChatBean
import com.pelvalin.http.model.login.response_new.TaskListBean
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.CircleImageView
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.fragment_tab_news.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the three dialog callback interfaces and IResumView, so dialog choices and presenter
 * results all come back to this fragment.
 */
class TabNewsFragment : BaseFragment<GetMinePresenter>(),
    GetFreeChatDialog.CallBackGetFreeChat,
    OpenChatVipDialog.DialogCallBackChatVip,
    OpenChatVipPayDialog.CallBackPayChatVip,
    IResumView{
    /**
     * Assigned in onViewCreated; onIM and initClick read it, so they must not run before the view
     * is created.
     */
    lateinit var friendsListAdapter: FriendsListAdapter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tab_news, container, false)
    }


    /**
     * Filled from the chatMember() response; read with !! when a sureChat request fails, so that
     * response must have arrived first.
     */
    var chatMemberBean:ChatMemberBean?=null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // EventBus throws if the same subscriber registers twice, hence the guard. JMessage
        // reaches the onEvent overloads below through registerEventReceiver.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        JMessageClient.registerEventReceiver(this)

        // Vertical scrolling is disabled, so the list shows every row and never scrolls on its
        // own.
        val layoutManager: LinearLayoutManager = object :
            LinearLayoutManager(activity) {
            //是否可以滚动 禁止RecyclerView滚动
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mPresenter = GetMinePresenter()
        mPresenter!!.attachView(this)
        // A null login means the user is not signed in, so nothing is fetched; chatMember and
        // getTaskList run only here, once per view creation.
        if (PreferUserUtils.getInstance().login != null) {
            mPresenter!!.chatMember()
            mPresenter!!.getNewsPage()
            mPresenter!!.getTaskList()
        }
        recyclerView.layoutManager = layoutManager
        friendsListAdapter = FriendsListAdapter(activity!!)
        recyclerView.adapter = friendsListAdapter
        iSee.setOnClickListener(this)
        whoSee.setOnClickListener(this)
        goMine.setOnClickListener(this)
        noticeLinear.setOnClickListener(this)
        initClick()

        // Handler() binds to the looper of the creating thread, here the main thread, so toasts
        // and adapter updates in handleMessage run on the UI thread. Code 1 carries an Alipay
        // result, 2 shows a failure toast, and 3 refreshes the conversation list.
        handler = object : Handler(){
            override fun handleMessage(msg: Message) {
                when(msg.what){
                    1 -> {
                        // msg.obj is the map that PayTask.payV2 returns in getAliPaySuccess; the
                        // cast is unchecked.
                        val payResult: PayResult = PayResult(msg.obj as Map<String, String>)
                        val resultStatus = payResult.getResultStatus()
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastUtil.longToast("您已成功购买畅聊卡")
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.shortToast("支付结果确认中")
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.shortToast("取消支付")
                        } else {
                            ToastUtil.shortToast("取消支付")
                        }
                    }
                    2 -> {
                        ToastUtil.shortToast("获取支付ID失败")
                    }
                    3 -> {
                        onIM()
                    }
                    else -> {

                    }
                }
                super.handleMessage(msg)
            }
        }
    }
    /**
     * Set to 1 when a chat is opened, so onResume reloads the conversation list on return;
     * becoming visible resets it to 0 after its own refresh.
     */
    var chatStatus:Int?=0
    /**
     * A pager parent calls this when the tab becomes visible, so it restyles the status bar and
     * reloads conversations. onIM needs friendsListAdapter, so this must come after onViewCreated.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            //相当于Fragment的onResume
            StatusBarUtils.onStatusBarColor(activity!!, R.color.color_ffffff)
            chatStatus = 0
            onIM()
        }
    }

    /**
     * Sticky, so a String posted before this fragment registered is still delivered. Any String
     * event shows the unread badge. onResume later sets the badge again from the "isShowIsRead"
     * preference, so an event that comes while the view is destroyed is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,
        sticky = true)
    fun onMoonEvent(msg: String) {
        val isRead = view?.findViewById<TextView>(R.id.isRead) ?: return
        isRead.visibility = View.VISIBLE
    }

    var sp: SharedPreferences? = null
    lateinit var handler: Handler
    /**
     * The badge, identity label, avatar and news summary are rebuilt from preferences and the
     * server on each resume.
     */
    override fun onResume() {
        super.onResume()
        StatusBarUtils.onStatusBarColor(activity, R.color.color_ffffff)

        sp = activity!!.getSharedPreferences("user", Context.MODE_PRIVATE)
        // identity 1 shows the "人才" label and picks the talent path in the chat and free-chat
        // dialogs; any other value is treated as BOSS.
        identity = sp!!.getInt("identity", 0)

        // The "isShowIsRead" preference decides the badge here, and overrides any sticky event
        // shown earlier.
        if(sp!!.getBoolean("isShowIsRead",false)){
            val isRead = requireView().findViewById<TextView>(R.id.isRead)
            isRead.visibility = View.VISIBLE
        }else{
            val isRead = requireView().findViewById<TextView>(R.id.isRead)
            isRead.visibility = View.GONE
        }
        if(chatStatus==1){
            onIM()
        }
        if(identity==1){
            requireView().findViewById<TextView>(R.id.currentId).text  = "人才"
        }else{
            requireView().findViewById<TextView>(R.id.currentId).text  = "BOSS"
        }

        if (PreferUserUtils.getInstance().login != null) {
            // The default avatar appears while the stored "userHeader" image loads and when it
            // fails to load.
            Glide.with(this)
                .load(sp!!.getString("userHeader",""))
                .placeholder(R.drawable.default_header)
                .error(R.drawable.default_header)
                .into(requireView().findViewById<CircleImageView>(R.id.ivHeader))
            // Cached so that onCallBackGetFreeChat can read userId without going back to
            // PreferUserUtils.
            this.login = PreferUserUtils.getInstance().login
            mPresenter!!.getNewsPage()

        }
    }

    /**
     * JMessage delivers onEvent off the main thread, so only a message code is posted, and onIM
     * runs on the handler's main thread.
     */
    fun onEvent(event: MessageEvent){
        handler.sendEmptyMessage(3)
    }

    var userIdJIM:String?=null
    var userName:String?=null
    /**
     * Runnable.run() executes right away on the calling thread; no new thread is started. The
     * sender is stored so that onSuccess and the pay callbacks can use it, and the "YZ" prefix is
     * stripped for the server id, e.g. "YZ123" becomes "123".
     */
    fun onEvent(event: NotificationClickEvent){
        Runnable{
            Log.i("mymsg","我被点击了")
            userIdJIM = event.message.fromID
            userName = event.message.fromName
            mPresenter!!.sureChat(event.message.fromID.replace("YZ",""), 1)
        }.run()
    }
    /**
     * Tapping a conversation follows the same path as a notification click: store the target, then
     * ask the server with sureChat whether chatting is allowed.
     */
    fun initClick(){
        friendsListAdapter.setOnItemListener(object :
            FriendsListAdapter.OnItemListener {
            override fun onClick(
                context: Context,
                pos: Int,
                userIdJIMPos: String,
                userNamePos: String
            ) {
                // Returns early when isFastClick() is false, so a repeated tap sends no second
                // sureChat.
                if (!isFastClick())
                    return
                userName = userNamePos
                userIdJIM = userIdJIMPos

                    mPresenter!!.sureChat(userIdJIMPos.replace("YZ",""), 1)
                }

        })
    }

    /**
     * Replaces the adapter data with JMessage's current conversation list, then redraws.
     */
    fun onIM(){
        friendsListAdapter.setNewData(JMessageClient.getConversationList())
        friendsListAdapter.notifyDataSetChanged()
    }


    /**
     * The same isFastClick guard is used on every button. WhoSeeActivity gets 1 from iSee and 0
     * from whoSee.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.goMine -> {
                if (!isFastClick())
                    return
                if (PreferUserUtils.getInstance().login != null) {
                    MineActivity.startActivity(context!!)
                } else {
                    LoginActivity.startActivity(activity!!)
                }
            }
            R.id.iSee -> {
                if (!isFastClick())
                    return
                WhoSeeActivity.startActivity(activity!!,1)
            }
            R.id.whoSee -> {
                if (!isFastClick())
                    return
                WhoSeeActivity.startActivity(activity!!,0)
            }
            R.id.noticeLinear -> {
                if (!isFastClick())
                    return
                if (PreferUserUtils.getInstance().login != null) {
                    NotificationActivity.startActivity(activity!!)
                } else {
                    LoginActivity.startActivity(activity!!)
                }
            }
            else -> {}
        }
    }

    var identity:Int = 0
    /**
     * Each type check is independent, and a response matches at most one branch.
     */
    override fun onSuccess(data: Any) {

        if (data is StatusDataBean) {
            UpdataResumeWebViewActivity.startActivity(
               activity!!,data.data,"公司主页")
        }
        if(data is UserIsIdentityInfo.Data){
            // Status 0 and 3 open enterprise authentication; 1 and 2 only show a toast; other
            // values do nothing.
            when(data.findStatus){
                0->{
                    EnterPriseAuthActivity.startActivity(activity!!)
                }
                1->{
                    ToastUtil.shortToast("待审核")
                }
                2->{
                    ToastUtil.shortToast("已认证")
                }
                3->{
                    ToastUtil.shortToast("审核未通过")
                    EnterPriseAuthActivity.startActivity(activity!!)
                }
            }
        }
        if(data is TaskListBean){
            this.taskListBean = data
        }
        if (data is NewsBean.DataBean){
            // An empty content keeps the layout's existing notice text. For peopleNum 5 the next
            // line shows "共查看5位颜值人才".
            if (data.content != "") {
                requireView().findViewById<TextView>(R.id.noticeContent).text =data.content
            }
            requireView().findViewById<TextView>(R.id.seeContent).text =
                "共查看"+data.peopleNum+"位颜值人才"
            requireView().findViewById<TextView>(R.id.seeMeText).text =data.seeName+"，刚刚看过你"
            requireView().findViewById<TextView>(R.id.seeMeContent).text =data.seeNum.toString()+" 位用户看过了你"
        }

        if (data is ChatMemberBean) {
            chatMemberBean = data

        }

        // On success the chat opens with the stored target, and the last argument is true when
        // tResume is present. On failure the VIP dialog opens. Talent users also get the negation
        // of isResumeStatus, while others get only the member data.
        if (data is SureChatBean) {
            if(data.isSuccess){
                chatStatus=1
                ChatActivity.startActivity(activity!!,this.userIdJIM!!,data,this.userName!!,data.data.tResume!=null)
            }else{
                val chatVipDialog = OpenChatVipDialog(activity!!,this)
                chatVipDialog.show()
                if(identity == 1){
                    chatVipDialog.setData(chatMemberBean!!.data,!data.data.isResumeStatus)
                }else{
                    chatVipDialog.setData_2(chatMemberBean!!.data)
                }
            }
        }
    }



    /**
     * Result of getResumData from userGetChatFree; the returned string is loaded into the resume
     * web view.
     */
    override fun getSendResumDataSuccess(data: String) {
        UpdataResumeWebViewActivity.startActivity(
            activity!!,data,"发布简历")
    }

    override fun onErr(msg: String) {

    }

    override fun onShow() {

    }

    override fun onHide() {

    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both registrations made in onViewCreated are released here, at the end of the fragment's
        // life rather than the view's.
        JMessageClient.unRegisterEventReceiver(this)
        EventBus.getDefault().unregister(this)
    }
    override fun onCallBackChatVip(dialog: Dialog) {
        // The pay dialog reuses mtid, which onCallBackChatVipData must have set from the plan the
        // user picked.
        OpenChatVipPayDialog(activity!!,this).show()
    }
    var mtid:Long =0L
    override fun onCallBackChatVipData(dialog: Dialog, tid: Long) {
        this.mtid = tid
        Log.i("mymsg","mtid:    "+mtid.toString())
    }

    /**
     * Type 0 pays with Alipay and 1 with WeChat; other values do nothing. The chat target id has
     * "YZ" stripped and is parsed as a Long, so toLong throws if anything non-numeric remains.
     */
    override fun onCallBackPayChatVip(dialog: Dialog, payType: Int) {
        Log.i("mymsg","payType: "+payType.toString())
        when(payType){
            0->{
                mPresenter!!.aliPay(this.mtid,PreferUserUtils.getInstance().login.userId!!,this.userIdJIM!!.replace("YZ","").toLong())
            }
            1->{
                mPresenter!!.wxPay(this.mtid,PreferUserUtils.getInstance().login.userId!!,this.userIdJIM!!.replace("YZ","").toLong())
            }
        }

    }
    /**
     * Holds an empty Data until onResume copies in the signed-in user; until then login.userId may
     * be null.
     */
    var login = LoginAndRegisterInfo.Data()

    /**
     * tid 2 opens the company web page (type 3). tid 3 checks enterprise identity, and onSuccess
     * handles the result as UserIsIdentityInfo.Data. tid 4 routes on the stored "isSendPosition",
     * which defaults to 1: 1 goes to authentication, 2 to position management, 3 to the company
     * page.
     */
    override fun onCallBackGetFreeChat(dialog: Dialog, tid: Int) {
        if(tid == 2){
            mPresenter!!.getWeb("", 3, login.userId.toString())
        }else if(tid == 3){
            mPresenter!!.userIsIdentity(login.userId!!,2)
        }else if(tid == 4){
            var type = sp!!.getLong("isSendPosition",1).toInt()
            when(type){
                1->{
                    ToastUtil.shortToast("请先完成企业认证！")
                    EnterPriseAuthActivity.startActivity(activity!!)
                }
                2->{
                    PositionManagementActivity.startActivity(activity!!)
                }
                3->{
                    ToastUtil.shortToast("请先完善公司主页信息！")
                    mPresenter!!.getWeb("", 3, login.userId.toString())
                }
            }
        }

    }

    /**
     * Filled from getTaskList in onViewCreated; the non-talent free-chat dialog reads it with !!.
     */
    var taskListBean: TaskListBean? = null

    override fun onCallBackGetFreeChatVip(dialog: Dialog) {
        if(identity == 1){
            userGetChatFree()
        }else{
            val freeChatDialog = GetFreeChatDialog(activity!!,this)
            freeChatDialog.show()
            freeChatDialog.setData_2(this.taskListBean!!.data)
        }
    }

    /**
     * The custom view is created when the dialog is shown, which is why show() comes before the
     * findViewById lookups. Confirming requests the resume data, which comes back in
     * getSendResumDataSuccess.
     */
    fun userGetChatFree(){
        val enddialog: androidx.appcompat.app.AlertDialog =
            androidx.appcompat.app.AlertDialog.Builder(activity!!)
                .setView(R.layout.dialog_first_layout).create()
        enddialog.show()
        val content =
            enddialog.window!!.findViewById<View>(R.id.content) as TextView
        content.text = "选择人才身份时,完善简历后并发布成功，可获得回复消息免费资格。"
        val sure = enddialog.window!!.findViewById<View>(R.id.submit) as TextView
        sure.text = "去完善"
        enddialog.window!!.findViewById<View>(R.id.submit)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val login = PreferUserUtils.getInstance().login
                    mPresenter!!.getResumData(login.userId!!)
                    enddialog.dismiss()
                }
            })
        enddialog.window!!.findViewById<View>(R.id.cancel)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    enddialog.dismiss()
                }
            })
    }


    fun onOpenSuccess() {
        PaySuccessActivity.startActivity(activity!!)
    }

    override fun getPhoneCountSuccess(data: PhoneCountInfo.Data) {

    }

    override fun getPhoneCountFail(str: String?) {

    }

    override fun getDetailSuccess(data: CoachDetailInfo.Data) {

    }

    override fun getDetailFail(str: String?) {

    }

    override fun getLookPhoneSuccess(data: LookPhoneInfo.Data) {

    }

    override fun getLookPhoneFail(str: String?) {

    }

    override fun getAliPaySuccess(data: AlipayInfo.Data) {

        // PayTask.payV2 blocks while Alipay's page runs, so it runs on a new thread, and the
        // result map is posted to the handler with code 1.
        val runnable = Runnable{
            val alipay = PayTask(activity!!)
            val result = alipay.payV2(data.str,false)

            val msg = Message()

            msg.what = 1
            msg.obj = result

            handler.sendMessage(msg)
        }
        val payThread: Thread = Thread(runnable)
        payThread.start()
    }

    /**
     * Copies the server's prepay fields into a WeChat PayReq, registers the app id, then sends the
     * request. This method gets no payment result back.
     */
    override fun getWxPaySuccess(data: WxPayInfo.Data) {
        val req = com.tencent.mm.opensdk.modelpay.PayReq()
        req.appId = data.appId
        req.partnerId = data.partnerId
        req.prepayId = data.prepayId
        req.packageValue = data.packageStr
        req.nonceStr = data.nonceStr
        req.timeStamp = data.timestamp
        req.sign = data.sign

        var wxApi:IWXAPI? = WXAPIFactory.createWXAPI(activity!!,data.appId,false)
        //注册appid微信
        wxApi!!.registerApp(data.appId)
        //发起请求
        wxApi!!.sendReq(req)
    }

    /**
     * Shows the failure message from the presenter as is; getAliPayFail does the same.
     */
    override fun getWxPayFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun getAliPayFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }
}
