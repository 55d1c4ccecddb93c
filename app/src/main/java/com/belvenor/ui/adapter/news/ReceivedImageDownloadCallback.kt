/*
 * Passes the local path of a downloaded original image to the adapter's item listener once the
 * download reports status 0.
 */
package com.belvenor.ui.adapter.news

import cn.jpush.im.android.api.callback.DownloadCompletionCallback

import java.io.File

class ReceivedImageDownloadCallback(private val clickListener: ReceivedImageClickListener) : DownloadCompletionCallback() {
    override fun onComplete(responseCode: Int, responseMessage: String?, file: File?) {
        if (responseCode == 0) {
            val listener = clickListener.adapter.mOnItemListener
            // With no listener the result is dropped; file!! throws on a null file.
            if (listener != null) {
                listener.onImageClick(clickListener.adapter.mContext!!, file!!.path)
            }
        }
    }
}
