/*
 * Returns true for every touch, so each event counts as consumed and the view's own touch handling
 * is skipped.
 */
package com.belvenor.ui.fragments

import android.view.MotionEvent
import android.view.View

class ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
