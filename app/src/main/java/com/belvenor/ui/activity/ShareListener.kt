/*
 * Share callback that shows a toast when a share succeeds, is cancelled or fails; the start of a
 * share shows nothing, and the platform argument is ignored.
 */
package com.belvenor.ui.activity

import com.lanravia.utils.ToastUtil
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareListener : UMShareListener {
    override fun onResult(media: SHARE_MEDIA?) {
        ToastUtil.shortToast("分享成功")
    }

    override fun onCancel(media: SHARE_MEDIA?) {
        ToastUtil.shortToast("分享取消")

    }

    override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
        ToastUtil.shortToast("分享失败")

    }

    override fun onStart(media: SHARE_MEDIA?) {

    }


}
