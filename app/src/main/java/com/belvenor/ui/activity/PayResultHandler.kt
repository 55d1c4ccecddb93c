/*
 * Turns payment messages posted to this Handler into toasts. A message with what 1 carries the
 * payment SDK's result map, which is wrapped in PayResult so its resultStatus picks the toast. A
 * message with what 2 reports that fetching the payment ID failed. Every message, including
 * unknown codes, then goes on to the base Handler.
 */
package com.belvenor.ui.activity

import android.os.Handler
import android.os.Message
import android.text.TextUtils

import com.pelvalin.http.local.PayResult
import com.lanravia.utils.ToastUtil

open class PayResultHandler : Handler() {

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                // msg.obj must be a Map<String, String>; the unchecked cast throws
                // ClassCastException for any other object, and a null obj fails the cast as well.
                val payResult = PayResult(msg.obj as Map<String, String>)
                val resultStatus = payResult.resultStatus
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
            2 -> ToastUtil.shortToast("获取支付ID失败")
        }
        super.handleMessage(msg)
    }
}
