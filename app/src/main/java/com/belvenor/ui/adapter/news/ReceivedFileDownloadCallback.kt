/*
 * Finishes a received-file click: once the download succeeds, it starts
 * VideoPlayerDetailedActivity with the local file path, using the adapter's context reached
 * through the click listener.
 */
package com.belvenor.ui.adapter.news

import android.content.Intent
import android.util.Log

import cn.jpush.im.android.api.callback.DownloadCompletionCallback

import com.belvenor.ui.activity.chat.VideoPlayerDetailedActivity
import com.google.gson.Gson

import java.io.File

class ReceivedFileDownloadCallback(private val clickListener: ReceivedFileClickListener) : DownloadCompletionCallback() {
    /**
     * Opens the player only when responseCode reports 0 with a file. A null mContext throws.
     */
    override fun onComplete(responseCode: Int, responseMessage: String?, file: File?) {
        if (responseCode != 0 || file == null) return
        // Logs the status, the message and the File serialized by Gson.
        Log.i("myMsg", "login: " + responseCode + "   " + responseMessage + "  " + Gson().toJson(file))
        val intent = Intent(clickListener.adapter.mContext!!, VideoPlayerDetailedActivity::class.java)
        // The player gets the local file path under the "url" extra.
        intent.putExtra("url", file.path)
        clickListener.adapter.mContext!!.startActivity(intent)
    }
}
