package com.belvenor.ui.adapter.news

import cn.jpush.im.android.api.callback.DownloadCompletionCallback

import java.io.File

class ReceivedImageDownloadCallback(private val holder: ReceivedImageClickListener) : DownloadCompletionCallback() {
    override fun onComplete(response: Int, info: String?, p2: File?) {
        // Only response code 0 counts as success. Without a listener the tap does nothing.
        if (response == 0) {
            val listener = holder.adapter.mOnItemListener
            if (listener != null) {
                listener.onImageClick(holder.adapter.mContext!!, p2!!.path)
            }
        }
    }
}
