package com.belvenor.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

//自定义接收器
public class JReceiver extends JPushMessageReceiver {
}
