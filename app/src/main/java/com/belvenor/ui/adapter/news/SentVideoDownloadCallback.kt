package com.belvenor.ui.adapter.news

import android.util.Log

import cn.jpush.im.android.api.callback.DownloadCompletionCallback

import java.io.File

class SentVideoDownloadCallback(private val holder: SentVideoClickListener) : DownloadCompletionCallback() {
    /**
     * Does nothing unless p0 is 0 with a file. A null mOnItemListener or mContext throws at the !!.
     */
    override fun onComplete(p0: Int, p1: String?, p2: File?) {
        Log.i("myMsg", "login: " + p0 + "   " + p1 + "  " + p2)
        if (p0 == 0 && p2 != null) {
            holder.adapter.mOnItemListener!!.onUserVideoClick(holder.adapter.mContext!!, holder.position, p2.path)

        }
    }
}
