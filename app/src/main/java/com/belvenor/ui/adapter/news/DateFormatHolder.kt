/*
 * Hands each thread its own yyyy-MM-dd formatter, created on that thread's first get().
 */
package com.belvenor.ui.adapter.news

import android.icu.text.SimpleDateFormat
import android.os.Build

import androidx.annotation.RequiresApi

class DateFormatHolder : ThreadLocal<SimpleDateFormat>() {
    @RequiresApi(Build.VERSION_CODES.N)
    override fun initialValue(): SimpleDateFormat {
        return SimpleDateFormat("yyyy-MM-dd")
    }
}
