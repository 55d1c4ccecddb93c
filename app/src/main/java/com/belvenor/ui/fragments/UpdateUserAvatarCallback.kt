package com.belvenor.ui.fragments

import android.util.Log

import cn.jpush.im.api.BasicCallback

/**
 * Only logs the result code and message under the "mymsg" tag.
 */
class UpdateUserAvatarCallback : BasicCallback() {
    override fun gotResult(i: Int, s: String?) {
        Log.i("mymsg", "updateUserAvatar:   i    " + i + "     string: " + s);
    }
}
