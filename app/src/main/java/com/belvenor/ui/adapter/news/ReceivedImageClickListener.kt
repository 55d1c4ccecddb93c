/*
 * Turns a tap on a received image message into a download of its full-size image; the download
 * callback gets this listener back so it can reach the adapter's context and item listener.
 */
package com.belvenor.ui.adapter.news

import android.view.View

import cn.jpush.im.android.api.content.ImageContent
import cn.jpush.im.android.api.model.Message

class ReceivedImageClickListener(val adapter: ChatListAdapter, val data: Message) : View.OnClickListener{
    /**
     * Fetches the full-size image; data.content must be an ImageContent.
     */
    override fun onClick(v: View?) {
        (data.content as ImageContent).downloadOriginImage(data, ReceivedImageDownloadCallback(this))
    }
}
