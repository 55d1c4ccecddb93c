package com.belvenor.ui.adapter.news

import android.content.Intent
import android.util.Log

import cn.jpush.im.android.api.callback.DownloadCompletionCallback

import com.belvenor.ui.activity.chat.VideoPlayerDetailedActivity
import com.google.gson.Gson

import java.io.File

class ReceivedFileDownloadCallback(private val holder: ReceivedFileClickListener) : DownloadCompletionCallback() {
    /**
     * Opens the player only when p0 reports 0 with a file. A null mContext throws.
     */
    override fun onComplete(p0: Int, p1: String?, p2: File?) {
        if (p0 != 0 || p2 == null) return
        val accept = p2.path
        Log.i("myMsg", "login: " + p0 + "   " + p1 + "  " + Gson().toJson(p2))
        // The player receives the downloaded path under the "url" extra.
        val intent = Intent(holder.adapter.mContext!!, VideoPlayerDetailedActivity::class.java)
        intent.putExtra("url", p2.path)
        holder.adapter.mContext!!.startActivity(intent)
    }
}
