/*
 * Result callback that ignores both the status code and the message it receives.
 */
package com.belvenor.ui.adapter.news

import cn.jpush.im.api.BasicCallback

class ReceivedCustomVoiceReadCallback : BasicCallback() {
    override fun gotResult(p0: Int, p1: String?) {}
}
