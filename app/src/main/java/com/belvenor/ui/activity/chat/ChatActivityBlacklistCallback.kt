/*
 * Handles the JMessage result of a blacklist request. On response code 0 it shows a toast, shows
 * the switchChecck_true2 row, hides bottom_relative in the listener's ChatActivity and dismisses
 * the dialog. Any other code only shows a network-error toast.
 */
package com.belvenor.ui.activity.chat

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.jpush.im.api.BasicCallback

import com.belvenor.R
import com.lanravia.utils.ToastUtil

/**
 * jchat 加入黑名单Callback
 */
class ChatActivityBlacklistCallback(private val listener: ChatActivityBlacklistClickListener) : BasicCallback() {
    override fun gotResult(responseCode: Int, responseMessage: String?) {
        if (responseCode == 0) {
            ToastUtil.shortToast("已加入黑名单")
            var switch_checck_true2 = listener.activity.findViewById<LinearLayout>(R.id.switchChecck_true2)
            switch_checck_true2.setVisibility(View.VISIBLE)
            var bottom_relative = listener.activity.findViewById<RelativeLayout>(R.id.bottom_relative)
            bottom_relative.setVisibility(View.GONE)
            listener.enddialog.dismiss()
        } else {
            ToastUtil.shortToast("网络异常，请稍后再试")
        }
    }

}
