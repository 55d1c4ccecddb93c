/*
 * A single shared click listener whose handler does nothing when a click arrives.
 */
package com.belvenor.ui.fragments

import android.view.View

object NoOpClickListener : View.OnClickListener{
    override fun onClick(view: View?) {
    }
}
