package com.belvenor.ui.adapter.news

import android.util.Log

import cn.jpush.im.android.api.callback.DownloadCompletionCallback

import java.io.File

class ReceivedVideoDownloadCallback(private val holder: ReceivedVideoClickListener) : DownloadCompletionCallback() {
    /**
     * Does nothing unless p0 is 0 with a file. A null listener or context throws at the !!.
     */
    override fun onComplete(p0: Int, p1: String?, p2: File?) {
        if (p0 != 0 || p2 == null) return
        val path = p2.path
        Log.i("myMsg", "login: " + p0 + "   " + p1 + "  " + path)
        holder.adapter.mOnItemListener!!.onUserVideoClick(holder.adapter.mContext!!, holder.position, path)
    }
}
