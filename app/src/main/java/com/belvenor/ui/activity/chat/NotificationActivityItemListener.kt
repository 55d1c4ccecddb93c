/*
 * Opens a tapped notice's URL in UpdataResumeWebViewActivity, passing an empty string as the
 * second argument.
 */
package com.belvenor.ui.activity.chat

import android.content.Context

import com.belvenor.ui.activity.UpdataResumeWebViewActivity
import com.belvenor.ui.adapter.news.NoticeListAdapter

class NotificationActivityItemListener: NoticeListAdapter.OnItemListener {
    override fun OnItemClick(context: Context, htmlUrl: String) {
        UpdataResumeWebViewActivity.startActivity(context, htmlUrl, "")
    }

}
