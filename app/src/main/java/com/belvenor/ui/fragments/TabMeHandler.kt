/*
 * Turns messages handled on the thread that built it into payment toasts. Message 1 carries a
 * result map read through PayResult, whose status code picks the toast, and message 2 reports that
 * no payment ID was obtained. The no-argument Handler constructor binds to the current thread's
 * Looper, so it must be created on a thread that has one.
 */
package com.belvenor.ui.fragments

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import com.pelvalin.http.local.PayResult
import com.lanravia.utils.ToastUtil

class TabMeHandler @SuppressLint("HandlerLeak")
internal constructor() : Handler() {

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                // msg.obj must be a String-to-String map; any other object makes this cast throw
                // ClassCastException.
                val payResult = PayResult(msg.obj as Map<String, String>)
                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                when {
                    TextUtils.equals(resultStatus, "9000") ->
                        ToastUtil.longToast("您已成功购买畅聊卡")
                    TextUtils.equals(resultStatus, "8000") ->
                        ToastUtil.shortToast("支付结果确认中")
                    TextUtils.equals(resultStatus, "6001") -> {
                        ToastUtil.shortToast("取消支付")
                    }
                    else ->
                        ToastUtil.shortToast("取消支付")
                }
            }

            2 -> ToastUtil.shortToast("获取支付ID失败")
        }
        super.handleMessage(msg)
    }
}
