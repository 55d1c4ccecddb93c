/*
 * On click, downloads the sent message's file and passes the result to SentFileDownloadCallback
 * through this listener.
 */
package com.belvenor.ui.adapter.news

import android.view.View

import cn.jpush.im.android.api.content.FileContent
import cn.jpush.im.android.api.model.Message

class SentFileClickListener(val adapter: ChatListAdapter, val data: Message) : View.OnClickListener{
    override fun onClick(v: View?) {
        (data.content as FileContent).downloadFile(data, SentFileDownloadCallback(this))
    }
}
