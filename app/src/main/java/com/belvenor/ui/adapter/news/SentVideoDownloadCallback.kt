package com.belvenor.ui.adapter.news

import android.util.Log

import cn.jpush.im.android.api.callback.DownloadCompletionCallback

import java.io.File

class SentVideoDownloadCallback(private val clickListener: SentVideoClickListener) : DownloadCompletionCallback() {
    /**
     * Does nothing unless responseCode is 0 with a file. A null mOnItemListener or mContext throws
     * at the !!.
     */
    override fun onComplete(responseCode: Int, responseMessage: String?, file: File?) {
        Log.i("myMsg", "login: " + responseCode + "   " + responseMessage + "  " + file)
        if (responseCode == 0 && file != null) {
            clickListener.adapter.mOnItemListener!!.onUserVideoClick(clickListener.adapter.mContext!!, clickListener.position, file.path)

        }
    }
}
