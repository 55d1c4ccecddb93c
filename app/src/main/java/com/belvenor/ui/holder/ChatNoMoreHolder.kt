/*
 * Footer row that shows a fixed end-of-list message set in init. That message is replaced when
 * setData or a click supplies a non-empty string.
 */
package com.belvenor.ui.holder

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import cn.lemon.view.adapter.BaseViewHolder
import com.belvenor.R

class ChatNoMoreHolder(parent: ViewGroup?) : BaseViewHolder<String?>(parent, R.layout.holder_home_no_more) {
    lateinit var tvContent: TextView
    override fun setData(data: String?) {
        super.setData(data)
        // A null or empty string keeps the text already shown.
        if (!TextUtils.isEmpty(data)) {
            tvContent.text = data
        }
    }

    override fun onItemViewClick(data: String?) {
        super.onItemViewClick(data)
        if (!TextUtils.isEmpty(data)) {
            tvContent.text = data
        }
    }

    init {
        tvContent = itemView.findViewById(R.id.tvContent)
        tvContent.text = "没有更多数据了"
    }
}
