package com.belvenor.ui.adapter.news

import cn.jpush.im.android.api.callback.DownloadCompletionCallback

import java.io.File

class SentImageDownloadCallback(private val holder: SentImageClickListener) : DownloadCompletionCallback() {
    override fun onComplete(p0: Int, p1: String?, p2: File?) {
        // Only status 0 counts as success. Without a listener the tap does nothing.
        if (p0 == 0) {
            val listener = holder.adapter.mOnItemListener
            if (listener != null) {
                listener.onImageClick(holder.adapter.mContext!!, p2!!.path)
            }
        }
    }
}
