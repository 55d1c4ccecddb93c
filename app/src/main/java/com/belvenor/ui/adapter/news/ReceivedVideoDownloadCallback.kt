package com.belvenor.ui.adapter.news

import android.util.Log

import cn.jpush.im.android.api.callback.DownloadCompletionCallback

import java.io.File

class ReceivedVideoDownloadCallback(private val clickListener: ReceivedVideoClickListener) : DownloadCompletionCallback() {
    /**
     * Does nothing unless responseCode is 0 with a file. A null listener or context throws at the
     * !!.
     */
    override fun onComplete(responseCode: Int, responseMessage: String?, file: File?) {
        if (responseCode != 0 || file == null) return
        val path = file.path
        Log.i("myMsg", "login: " + responseCode + "   " + responseMessage + "  " + path)
        clickListener.adapter.mOnItemListener!!.onUserVideoClick(clickListener.adapter.mContext!!, clickListener.position, path)
    }
}
