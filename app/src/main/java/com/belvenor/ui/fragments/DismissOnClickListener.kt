/*
 * Closes the held alert dialog on any click, whatever view was tapped.
 */
package com.belvenor.ui.fragments

import android.view.View

import androidx.appcompat.app.AlertDialog

class DismissOnClickListener(private val enddialog: AlertDialog) : View.OnClickListener{
    override fun onClick(v: View?) {
        enddialog.dismiss()
    }
}
