/*
 * Confirm-button handler that asks JMessageClient to blacklist the given usernames. Its public
 * activity and dialog let ChatActivityBlacklistCallback update the UI once the result arrives.
 */
package com.belvenor.ui.activity.chat

import android.view.View

import androidx.appcompat.app.AlertDialog

import cn.jpush.im.android.api.JMessageClient

/**
 * jchat 加入黑名单
 */
class ChatActivityBlacklistClickListener(val activity: ChatActivity, val username: kotlin.collections.ArrayList<String>, val enddialog: AlertDialog): View.OnClickListener{
    override fun onClick(v: View?) {
        JMessageClient.addUsersToBlacklist(username, ChatActivityBlacklistCallback(this))
        // The dialog closes right after the request is sent, before the result comes back.
        enddialog.dismiss()
    }
}
