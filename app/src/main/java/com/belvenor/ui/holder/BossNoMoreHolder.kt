/*
 * Shows a footer row whose default text says the end of the list has been reached.
 */
package com.belvenor.ui.holder

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView

import cn.lemon.view.adapter.BaseViewHolder

import com.belvenor.R

class BossNoMoreHolder(parent: ViewGroup?) : BaseViewHolder<String>(parent, R.layout.holder_home_no_more) {
    lateinit var tvContent: TextView

    init {
        tvContent = itemView.findViewById(R.id.tvContent)
        tvContent.setText("已经到底了")
    }

    override fun setData(data: String?) {
        super.setData(data)
        // A non-empty string, whether bound here or passed on click, replaces the text; null or
        // empty input keeps whatever is already shown.
        if (!TextUtils.isEmpty(data)) {
            tvContent.setText(data)
        }
    }

    override fun onItemViewClick(data: String?) {
        super.onItemViewClick(data)
        if (!TextUtils.isEmpty(data)) {
            tvContent.setText(data)
        }
    }
}
