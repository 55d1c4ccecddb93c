package com.belvenor.ui.adapter.news

import android.util.Log

import cn.jpush.im.android.api.callback.DownloadCompletionCallback

import java.io.File

class VideoDownloadCallback4(private val holder: VideoClickListener4) : DownloadCompletionCallback() {
    /**
     * Runs regardless of p0. A null file, listener or context throws at the !!.
     */
    override fun onComplete(p0: Int, p1: String?, p2: File?) {
        val path = p2!!.path
        Log.i("myMsg", "login: " + p0 + "   " + p1 + "  " + path)
        holder.adapter.mOnItemListener!!.onUserVideoClick(holder.adapter.mContext!!, holder.position, path)
    }
}
