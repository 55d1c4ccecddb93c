/*
 * Lets the user pick one fuel-pack package from a horizontal list and pay for it with Alipay or
 * WeChat Pay. onCreate wires the click listeners, a bus subscription and a main-thread Handler,
 * then asks the presenter for the list. The presenter answers through getMemberAddOidSuccess,
 * which builds the adapter with the first item preselected. Submit sends the selected item's mtId
 * and the stored userId to the presenter for the chosen payType. The order callback either runs
 * the Alipay SDK on a worker thread, whose result comes back through the Handler, or sends a
 * WeChat PayReq; an Alipay success status or any String posted on the bus shows a success toast
 * and closes the screen.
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
import com.belvenor.ui.holder.MemberAddOidHolder
import com.belvenor.ui.presenter.MemberAddOilPresenter
import com.belvenor.ui.view.IMemberAddOilView
import com.pelvalin.http.local.PayResult
import com.pelvalin.http.model.login.response.AlipayInfo
import com.pelvalin.http.model.login.response.BuyPackageInfo
import com.pelvalin.http.model.login.response.WxPayInfo
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_member_add_oil.*

import lanravia.dialog.LoadingDialog

class MemberAddOilActivity : BaseActivity<MemberAddOilPresenter>(), IMemberAddOilView,
    IViewHolderFactory, BaseViewHolder.OnItemClickCallBackListener<BuyPackageInfo.Data> {

    /**
     * Read from the intent with a default of -1, so after the no-argument startActivity it holds
     * -1 rather than null; it is passed as is to both pay calls.
     */
    var resumeId: Long? = null
    var mAdapter: CustomMultiTypeAdapter? = null
    /**
     * Index of the selected package; it starts at 0 to match data[0].status = true set when the
     * list loads.
     */
    var mCurrentPostion: Int = 0
    lateinit var handler: Handler
    /**
     * 0 means Alipay and 1 means WeChat Pay; it starts at 0, so Alipay is used unless llWXPay is
     * tapped.
     */
    var payType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_add_oil)
        setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("加油包", true, false)
        resumeId = intent.getLongExtra("resumeId", -1)
        llAliPay.setOnClickListener(this)
        llWXPay.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)
        // Any String event is treated as a finished purchase; the subscription is tied to this
        // activity and dropped in onDestroy.
        Bus.observe<String>().subscribe {
            onOpenSuccess()
        }.registerInBus(this)

        // Created on the main thread in onCreate and assigned before the presenter exists, so it
        // is ready before any pay callback posts to it.
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    1 -> {//同步请求返回的结果
                        @Suppress("UNCHECKED_CAST")
                        val payResult = PayResult(msg.obj as Map<String, String>)
                        //获取结果码
                        val resultStatus = payResult.resultStatus
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            onOpenSuccess()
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
                }
                super.handleMessage(msg)
            }
        }
        mPresenter = MemberAddOilPresenter()
        mPresenter!!.attachView(this)
        mPresenter!!.getList()
    }

    //成功
    fun onOpenSuccess() {
        ToastUtil.shortToast("加油包购买成功")
        finish()
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnSubmit -> {
                when (payType) {
                    0 -> {
                        // Requires a loaded list, and a non-null mtId on the selected item and
                        // userId on the stored login, or the !! operators throw.
                        val memberType = (mAdapter!!.data[mCurrentPostion] as BuyPackageInfo.Data).mtId
                        val login = PreferUserUtils.getInstance().login
                        mPresenter!!.aliPay(memberType!!, login.userId!!,resumeId)
                    }
                    1 -> {
                        val memberType = (mAdapter!!.data[mCurrentPostion] as BuyPackageInfo.Data).mtId
                        val login = PreferUserUtils.getInstance().login
                        mPresenter!!.wxPay(memberType!!, login.userId!!,resumeId)

                    }
                }
            }
            // The two rows act as a radio pair: each sets payType and swaps the check images on
            // both icons.
            R.id.llWXPay -> {
                payType = 1
                rbAliPay.setImageResource(R.drawable.member_center_uncheck)
                rbWXPay.setImageResource(R.drawable.member_center_check)
            }
            R.id.llAliPay -> {
                payType = 0
                rbAliPay.setImageResource(R.drawable.member_center_check)
                rbWXPay.setImageResource(R.drawable.member_center_uncheck)
            }
        }
    }

    override fun <V : BaseViewHolder<*>?> getViewHolder(parent: ViewGroup?, viewType: Int): V {

        // Every view type gets a MemberAddOidHolder whose item clicks come back to
        // onItemClickCallBack.
        @Suppress("UNCHECKED_CAST")
        return MemberAddOidHolder(
            parent!!
        ).setOnCallBackListener(this) as V
    }

    override fun onItemClickCallBack(i: Int, position: Int, t: BuyPackageInfo.Data?) {

        // Tapping the selected item again does nothing. Example: with 0 selected, tapping 2 clears
        // item 0's status, redraws items 0 and 2, and sets mCurrentPostion to 2.
        if (mCurrentPostion != position) {
            //之前
            val data = mAdapter!!.data[mCurrentPostion] as BuyPackageInfo.Data
            data.status = false
            mAdapter!!.replace(data, mCurrentPostion)
            //现在
            mAdapter!!.notifyItemChanged(mCurrentPostion)
            mAdapter!!.notifyItemChanged(position)
            mCurrentPostion = position
        }
    }


    override fun getMemberAddOidFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun getMemberAddOidSuccess(data: ArrayList<BuyPackageInfo.Data>) {
        // The layout manager, adapter and spacing are set only when data arrives; each extra call
        // adds another SpaceItemDecoration.
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = CustomMultiTypeAdapter(this)
        mAdapter!!.setViewHolderFactory(this)
        recyclerView.addItemDecoration(
            SpaceItemDecoration(
                0, 0, 20, 0
            )
        )
        recyclerView.adapter = mAdapter

        // An empty list leaves the adapter empty, even though mCurrentPostion still points at 0.
        if (data.size > 0) {
            data[0].status = true
            mAdapter!!.addAll(data, 1)
        }

    }

    override fun getAliPaySuccess(data: AlipayInfo.Data) {
        // payV2 blocks, so it runs on a new thread; its result map returns as a what = 1 Message,
        // so the toast and finish run on the Handler's thread.
        val payRunnable = Runnable {
            val alipay = PayTask(this@MemberAddOilActivity)
            val result = alipay.payV2(data.str, false)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            handler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()

    }

    override fun getWxPaySuccess(data: WxPayInfo.Data) {


        // Copies the server-provided order fields one to one into the request; this method returns
        // after sendReq without waiting for an outcome.
        val req = PayReq()
        req.appId = data.appId
        req.partnerId = data.partnerId
        req.prepayId = data.prepayId
        req.packageValue = data.packageStr
        req.nonceStr = data.nonceStr
        req.timeStamp = data.timestamp
        req.sign = data.sign

        val msgApi = WXAPIFactory.createWXAPI(this, data.appId, false)
        // 将该app注册到微信
        msgApi.registerApp(data.appId)
        msgApi.sendReq(req)

    }

    override fun getWxPayFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun getAliPayFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    /**
     * Paired with onHide, which dismisses the same loading dialog.
     */
    override fun onShow() {
        LoadingDialog.showLoading(this)
    }

    override fun onHide() {
        LoadingDialog.dismissLoading()
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun onDestroy() {
        // Unregistering first stops bus events from reaching this activity once it is being
        // destroyed.
        Bus.unregister(this)
        super.onDestroy()
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MemberAddOilActivity::class.java))
        }

        /**
         * Only this overload passes resumeId; the other leaves the extra absent, so onCreate falls
         * back to -1.
         */
        fun startActivity(context: Context, resumeId: Long) {
            val intent = Intent(context, MemberAddOilActivity::class.java)
            intent.putExtra("resumeId", resumeId)
            context.startActivity(intent)

        }
    }


}
