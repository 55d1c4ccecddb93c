/*
 * Handles JPush broadcasts by reading the push extras from the intent, logging them, and then
 * branching on the action. Registration and custom-message actions are only logged. A received
 * notification sets the "isShowIsRead" flag in the "user" preferences and posts a sticky EventBus
 * event. An opened notification that carries a notification title starts NotificationActivity when
 * a stored login exists, and LoginActivity otherwise.
 */
package com.belvenor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belvenor.MyAppliaction;
import com.belvenor.ui.activity.LoginActivity;
import com.belvenor.ui.activity.chat.NotificationActivity;
import com.pelvalin.http.utils.PreferUserUtils;

import org.greenrobot.eventbus.EventBus;

public class JGBroadcastReceiver extends BroadcastReceiver {
    private String TAG = "MyMsg111";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String title = extras.getString("cn.jpush.android.TITLE");
        String content = extras.getString("cn.jpush.android.MESSAGE");
        String title2 = extras.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String content2 = extras.getString("cn.jpush.android.ALERT");
        String extrass = extras.getString("cn.jpush.android.EXTRA");
        String fileHtml = extras.getString("cn.jpush.android.HTML_PATH");
        Log.e("onReceive", "--------------------------------------------------");
        Log.e("onReceive", "title : " + title);
        Log.e("onReceive", "title2 : " + title2);
        Log.e("onReceive", "message: " + content);
        Log.e("onReceive", "content: 测试有值 " + content2);
        Log.e("onReceive", "extras: " + extrass);
        Log.e("onReceive", "fileHtml: " + fileHtml);
        // Each action check puts the constant first, so a null action reaches the final log branch
        // instead of throwing.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = extras.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收 Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "收到了自定义消息。消息内容是：" +
                    extras.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

            Log.d(TAG, "收到了通知");
            // commit writes synchronously, so the flag is stored before the sticky event below is
            // posted.
            MyAppliaction.getContext().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("isShowIsRead", true).commit();
            // Sticky, so subscribers that register later still receive the last posted "11" event.
            EventBus.getDefault().postSticky("11");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            // Opened notifications without a title start no screen at all.
            if (title2 != null) {
                if (PreferUserUtils.getInstance().getLogin()!=null) {
                    Intent intent2 = new Intent(context, NotificationActivity.class);
                    // A receiver context is not an Activity, so this new-task flag is needed to
                    // start one.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(context, LoginActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }
            }
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }
}
