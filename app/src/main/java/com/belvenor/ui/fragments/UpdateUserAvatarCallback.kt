/*
 * Logs the response code and message of a JPush IM avatar update under the tag mymsg, and does
 * nothing else.
 */
package com.belvenor.ui.fragments

import android.util.Log

import cn.jpush.im.api.BasicCallback

class UpdateUserAvatarCallback : BasicCallback() {
    override fun gotResult(responseCode: Int, responseMessage: String?) {
        Log.i("mymsg", "updateUserAvatar:   i    " + responseCode + "     string: " + responseMessage);
    }
}
