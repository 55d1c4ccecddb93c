package com.belvenor.ui.fragments

import android.view.View

/**
 * A shared single instance whose clicks do nothing.
 */
object TabHomeFragmentOnClickListener : View.OnClickListener{
    override fun onClick(view: View?) {
    }
}
