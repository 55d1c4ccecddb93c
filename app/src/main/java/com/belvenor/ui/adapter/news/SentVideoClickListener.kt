/*
 * On click, downloads the sent message's video; its callback reads the adapter and position from
 * this listener to report the file.
 */
package com.belvenor.ui.adapter.news

import android.view.View

import cn.jpush.im.android.api.content.VideoContent
import cn.jpush.im.android.api.model.Message

class SentVideoClickListener(val adapter: ChatListAdapter, val data: Message, val position: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        (data.content as VideoContent).downloadVideoFile(data, SentVideoDownloadCallback(this))
    }
}
