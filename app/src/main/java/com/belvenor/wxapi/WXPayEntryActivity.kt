/*
 * Receives WeChat payment results and reacts to them before closing. onCreate creates and
 * registers the IWXAPI, then passes the launching intent to handleIntent with this activity as the
 * handler. onNewIntent relies on api already being set by onCreate. The SDK then calls onResp,
 * which logs the result and acts on the error code.
 */
package com.belvenor.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.eightbitlab.rxbus.Bus
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.base.ui.BaseActivity
import com.lanravia.utils.ToastUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * @description  微信支付
 */
class WXPayEntryActivity : BaseActivity<BasePresenter<*>>(),IWXAPIEventHandler {

    private var  api:IWXAPI? = null

    var TAG:String = "MicroMsg.SDKSample.WXPayEntryActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false)

        api!!.registerApp("YOUR_WECHAT_APP_ID")

        api!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent:Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls return this newer one.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {

    }
    override fun onResp(resp: BaseResp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode+resp.errStr+resp.transaction)

        // Code 0 posts an RxBus event, -2 shows a cancelled toast and -1 shows a failed toast.
        when (resp.errCode) {
            0 -> {
                Bus.send("")
            }
            -2 -> {
                ToastUtil.shortToast("支付取消")
            }
            -1 -> {
                ToastUtil.shortToast("支付失败")
            }
        }

        // Runs for every result code, including unmatched ones, so the screen always closes after
        // a response.
        finish()
    }
}
