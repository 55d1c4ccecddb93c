/*
 * Shows a footer row with a fixed default message, which the bound string replaces when it is
 * non-empty.
 */
package com.belvenor.ui.holder

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView

import cn.lemon.view.adapter.BaseViewHolder

import com.belvenor.R

class HomeNoMoreHolder(parent: ViewGroup?) : BaseViewHolder<String>(parent, R.layout.holder_home_no_more) {

    lateinit var tvContent: TextView

    init {
        tvContent = itemView.findViewById(R.id.tvContent)
        tvContent.text = "没有更多新鲜颜值人才"
    }

    override fun setData(data: String?) {
        super.setData(data)
        // Null or empty data keeps the text the row already shows. That is the init default unless
        // an earlier bind replaced it.
        if (!TextUtils.isEmpty(data)) {
            tvContent.text = data
        }
    }

    override fun onItemViewClick(data: String?) {
        super.onItemViewClick(data)
        // A click applies the same replacement rule as binding.
        if (!TextUtils.isEmpty(data)) {
            tvContent.text = data
        }
    }
}
