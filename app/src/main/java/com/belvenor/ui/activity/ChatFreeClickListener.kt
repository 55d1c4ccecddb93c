/*
 * Click listener that closes the AlertDialog given at construction whenever a view it is attached
 * to is clicked.
 */
package com.belvenor.ui.activity

import android.view.View

import androidx.appcompat.app.AlertDialog

internal class ChatFreeClickListener(endDialog: AlertDialog) : View.OnClickListener {
    private val endDialog: AlertDialog

    init {
        this@ChatFreeClickListener.endDialog = endDialog
    }

    override fun onClick(view: View?) {
        endDialog.dismiss()
    }
}
