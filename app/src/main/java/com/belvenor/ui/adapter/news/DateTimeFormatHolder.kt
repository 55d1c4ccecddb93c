/*
 * Gives each thread its own date-and-time formatter, created lazily on that thread's first get().
 */
package com.belvenor.ui.adapter.news

import android.annotation.TargetApi
import android.icu.text.SimpleDateFormat
import android.os.Build

class DateTimeFormatHolder:ThreadLocal<SimpleDateFormat>(){

    /**
     * The android.icu.text classes exist only from API 24 (N).
     */
    @TargetApi(Build.VERSION_CODES.N)
    override fun initialValue(): SimpleDateFormat {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    }
}
