/*
 * Shows the membership tiers returned by MemberCenterPresenter, lets the user pick a tier and a
 * payment method, and starts an Alipay or WeChat payment for that tier. onCreate loads the stored
 * login and asks the presenter for the tier list, and getMemberTypeSuccess fills both lists and
 * preselects a tier. Tier clicks move mCurrentPostion and the two payment rows set payType. The
 * submit button then asks the presenter for a signed order, and its success callback hands that
 * order to the payment SDK. An Alipay result is routed through handler, and any String posted on
 * Bus is treated as success; both paths end in onOpenSuccess.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.lemon.view.SpaceItemDecoration
import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.alipay.sdk.app.PayTask
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.adapter.mine.VipBottomAdapter
import com.belvenor.ui.holder.MemberCenterHolder
import com.belvenor.ui.presenter.MemberCenterPresenter
import com.belvenor.ui.view.IMemberCenterView
import com.pelvalin.http.local.PayResult
import com.pelvalin.http.model.login.response.AlipayInfo
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo
import com.pelvalin.http.model.login.response.MemberTypeGetInfo
import com.pelvalin.http.model.login.response.WxPayInfo
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_member_center.*

import lanravia.dialog.LoadingDialog

class MemberCenterActivity : BaseActivity<MemberCenterPresenter>(),
        IMemberCenterView, IViewHolderFactory,
        BaseViewHolder.OnItemClickCallBackListener<MemberTypeGetInfo.Data> {

    /**
     * 0 means Alipay and 1 means WeChat. It starts at 0, so Alipay is used unless the WeChat row
     * is tapped, and any other value makes submit do nothing.
     */
    var payType = 0

    /**
     * Index into mAdapter's data of the chosen tier, also passed to mAdapter2.setNoData. It stays
     * 0 when no tier is permanent, and submit reads it directly, so the list must already be
     * loaded.
     */
    var mCurrentPostion = 0
    var mAdapter: CustomMultiTypeAdapter? = null
    var mAdapter2: VipBottomAdapter? = null

    /**
     * Replaced in onCreate by the login kept in PreferUserUtils; only its userId is used, to
     * request the tier list.
     */
    var login: LoginAndRegisterInfo.Data = LoginAndRegisterInfo.Data()

    lateinit var handler: Handler

    /**
     * Set in onCreate, where getLongExtra returns a plain Long, so it is never null afterwards. It
     * is passed unchanged to both payment requests.
     */
    var resumeId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_center)
        setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("VIP级别中心", true, false)
        MobclickAgent.onEvent(this, "mine_open_vip")
        // Falls back to -1 when the activity was started through the overload that passes no
        // resumeId.
        resumeId = intent.getLongExtra("resumeId", -1L)
        login = PreferUserUtils.getInstance().login
        llAliPay.setOnClickListener(this)
        llWXPay.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)
        // Created on the main thread, so its messages are handled there; this lets the Alipay
        // worker thread hand its result back to the UI.
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    1 -> {
                        @Suppress("UNCHECKED_CAST") val result: Map<String, String> = msg.obj as Map<String, String>
                        val payResult = PayResult(result)
                        val resultStatus = payResult.resultStatus

                        // Status "9000" opens the success screen, "8000" shows a confirming toast,
                        // and every other status, including "6001", shows the cancel toast.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            onOpenSuccess()
                        } else {
//支付回调有误
                            if (TextUtils.equals(resultStatus, "8000")) {
                                ToastUtil.shortToast("支付结果确认中")
                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                ToastUtil.shortToast("取消支付")
                            } else {
                                ToastUtil.shortToast("取消支付")
                            }
                        }
                    }

                    2 -> ToastUtil.shortToast("获取支付ID失败")
                }

                super.handleMessage(msg)

            }
        }


        // Any String event on the bus counts as a finished payment, whatever its content; the
        // subscription is tied to this activity and removed in onDestroy.
        Bus.observe<String>()
                .subscribe {
                    onOpenSuccess()
                }
                .registerInBus(this)

        // The presenter must be set and attached before getList, so that its success or failure
        // callback reaches this view.
        setMPresenter(MemberCenterPresenter())
        mPresenter!!.attachView(this)
        mPresenter!!.getList(login.userId.toString())
    }

    /**
     * Every tier gets one grid column, so the bottom list shows all tiers in one row; for 4 tiers
     * the span count is 4.
     */
    override fun getMemberTypeSuccess(list: ArrayList<MemberTypeGetInfo.Data>) {
        // span count must be at least 1, even for an empty list
        recyclerView_bottom.layoutManager = GridLayoutManager(this@MemberCenterActivity, maxOf(list.size, 1))
        mAdapter2 = VipBottomAdapter(this@MemberCenterActivity)
        recyclerView_bottom.addItemDecoration(SpaceItemDecoration(0, 0, 20, 0))
        recyclerView_bottom.adapter = mAdapter2
        mAdapter2!!.setNewData(list)


        recyclerView.layoutManager = LinearLayoutManager(this@MemberCenterActivity, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = CustomMultiTypeAdapter(this@MemberCenterActivity)
        mAdapter!!.setViewHolderFactory(this)
        recyclerView.addItemDecoration(SpaceItemDecoration(0, 0, 10, 0))
        recyclerView.adapter = mAdapter
        // Each tier with isPermanent == 1 is marked as selected and its daily count is shown. If
        // several tiers match, the last index wins; for example, a match at index 2 leaves
        // mCurrentPostion = 2.
        if (list.size > 0) {
            var i = 0
            for (s in list) {
                if (s.isPermanent == 1) {
                    s.status = true
                    tvTimes.text = "${s.duration}次/天"
                    mCurrentPostion = i
                    mAdapter2?.setNoData(mCurrentPostion)
                }
                i++
            }
            mAdapter!!.addAll(list, 1)

        }
    }

    fun onOpenSuccess() {
        PaySuccessActivity.startActivity(this@MemberCenterActivity)
        finish()
    }

    /**
     * A click on the already selected position does nothing. Otherwise the old tier's status is
     * cleared and both the old and new rows are redrawn before the index moves.
     */
    override fun onItemClickCallBack(type: Int, position: Int, t: MemberTypeGetInfo.Data?) {
        if (mCurrentPostion != position) {
            val s = mAdapter!!.getData()[mCurrentPostion] as MemberTypeGetInfo.Data
            s.status = false
            mAdapter!!.replace(s, mCurrentPostion)
            mAdapter!!.notifyItemChanged(mCurrentPostion)
            mAdapter!!.notifyItemChanged(position)
            mCurrentPostion = position
            // Type 6 shows a fixed count instead of a per-day duration.
            if (t!!.type == 6) {
                tvTimes.text = "5次"
            } else {
                tvTimes.text = "${t.duration}次/天"
            }
            mAdapter2?.setNoData(position)
        }

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.llAliPay -> {
                payType = 0
                rbAliPay.setImageResource(R.drawable.member_center_check)
                rbWXPay.setImageResource(R.drawable.member_center_uncheck)

            }

            R.id.llWXPay -> {
                payType = 1
                rbAliPay.setImageResource(R.drawable.member_center_uncheck)
                rbWXPay.setImageResource(R.drawable.member_center_check)

            }

            R.id.btnSubmit -> {

                MobclickAgent.onEvent(this, "btn_pay")
                when (payType) {
                    0 -> {//支付宝
                        // The selected tier is read from the adapter's data at mCurrentPostion;
                        // mtId and the stored userId are force-unwrapped, so both must be present.
                        val s = mAdapter!!.getData()[mCurrentPostion] as MemberTypeGetInfo.Data
                        val mtId = s.mtId
                        val login = PreferUserUtils.getInstance().login
                        mPresenter!!.aliPay(mtId!!, login.userId!!, resumeId)
                    }

                    1 -> {//微信
                        val s = mAdapter!!.getData()[mCurrentPostion] as MemberTypeGetInfo.Data
                        val mtId = s.mtId
                        val login = PreferUserUtils.getInstance().login
                        mPresenter!!.wxPay(mtId!!, login.userId!!, resumeId)
                    }
                }
            }
        }
    }

    override fun getMemberTypeFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    /**
     * Every view type gets a MemberCenterHolder whose click callback leads back to
     * onItemClickCallBack.
     */
    override fun <V : BaseViewHolder<*>?> getViewHolder(parent: ViewGroup?, viewType: Int): V {
        return MemberCenterHolder(parent!!).setOnCallBackListener(this) as V
    }

    /**
     * payV2 blocks until Alipay returns, so it runs on a new thread, and its result map is posted
     * to handler as what = 1. Passing false to payV2 turns off Alipay's own loading view.
     */
    override fun getAliPaySuccess(data: AlipayInfo.Data) {
        val runnable = Runnable {
            //支付宝
            val alipay = PayTask(this@MemberCenterActivity)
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

    /**
     * Copies the order fields from the server into a PayReq, registers the appId, and sends the
     * request to WeChat. No result comes back to this method.
     */
    override fun getWxPaySuccess(data: WxPayInfo.Data) {
        val req = PayReq()
        req.appId = data.appId
        req.partnerId = data.partnerId
        req.prepayId = data.prepayId
        req.packageValue = data.packageStr
        req.nonceStr = data.nonceStr
        req.timeStamp = data.timestamp
        req.sign = data.sign

        val api = WXAPIFactory.createWXAPI(this@MemberCenterActivity, data.appId, false)
        api.registerApp(data.appId)
        api.sendReq(req)

    }

    override fun getWxPayFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun getAliPayFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }


    /**
     * Called by the presenter around requests to show and hide the shared loading dialog.
     */
    override fun onShow() {
        LoadingDialog.showLoading(this)
    }

    /**
     * Unregisters the bus subscription before the activity is torn down, so later events no longer
     * call onOpenSuccess.
     */
    override fun onDestroy() {
        Bus.unregister(this)
        super.onDestroy()
    }

    override fun onHide() {
        LoadingDialog.dismissLoading()
    }


    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    companion object {

        fun startActivity(context: Context) {
            val intent = Intent(context, MemberCenterActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Carries resumeId as an extra; the other overload leaves it out, so onCreate falls back
         * to -1.
         */
        fun startActivity(context: Context, resumeId: Long) {
            val intent = Intent(context, MemberCenterActivity::class.java)
            intent.putExtra("resumeId", resumeId)
            context.startActivity(intent)
        }
    }
}
