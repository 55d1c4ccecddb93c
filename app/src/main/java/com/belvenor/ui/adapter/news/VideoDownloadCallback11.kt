package com.belvenor.ui.adapter.news

import android.util.Log

import cn.jpush.im.android.api.callback.DownloadCompletionCallback

import java.io.File

class VideoDownloadCallback11(private val holder: VideoClickListener11) : DownloadCompletionCallback() {
    /**
     * p0 is never checked. A null p2, mOnItemListener or mContext throws at the !!.
     */
    override fun onComplete(p0: Int, p1: String?, p2: File?) {
        Log.i("myMsg", "login: " + p0 + "   " + p1 + "  " + p2)
        if (p2!!.path != null) {
            holder.adapter.mOnItemListener!!.onUserVideoClick(holder.adapter.mContext!!, holder.position, p2.path)

        }
    }
}
