/*
 * Click handler that only dismisses the AlertDialog it was given.
 */
package com.belvenor.ui.activity.chat

import android.view.View

import androidx.appcompat.app.AlertDialog

/**
 * jchat 关闭对话框
 */
class ChatActivityDismissClickListener(private val enddialog: AlertDialog): View.OnClickListener{
    override fun onClick(v: View?) {
        enddialog.dismiss()
    }
}
