/*
 * Logs the outcome of a JPush IM profile update, with the held user info, response code and
 * message, under the tag mymsg.
 */
package com.belvenor.ui.fragments

import android.util.Log

import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.api.BasicCallback

class UpdateMyInfoCallback(private val myInfo: UserInfo) : BasicCallback() {
    override fun gotResult(responseCode: Int, responseMessage: String?) {
        Log.i("mymsg", "updateMyInfo:   " + myInfo + "    i    " + responseCode + "     string: " + responseMessage);
    }
}
