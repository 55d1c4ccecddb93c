/*
 * Shows one CoachDetailInfo.Data.ImgUrlList entry by loading its picUrl with Glide into ivHeader,
 * with a flat colour as the error image; taps go to the item callback with id 0, the position and
 * the data.
 */
package com.belvenor.ui.holder

import android.view.ViewGroup
import android.widget.ImageView

import cn.lemon.view.adapter.BaseViewHolder

import com.bumptech.glide.Glide
import com.belvenor.R
import com.pelvalin.http.model.login.response.CoachDetailInfo

class ResumeDetailItemHolder(parent: ViewGroup?) :
    BaseViewHolder<CoachDetailInfo.Data.ImgUrlList>(parent, R.layout.holder_resume_detail_item) {

    var ivHeader: ImageView? = itemView.findViewById(R.id.ivHeader)

    override fun setData(data: CoachDetailInfo.Data.ImgUrlList?) {
        super.setData(data)
        val manager = Glide.with(itemView)
        if (data == null) throw NullPointerException()
        manager.load(data.picUrl).error(R.color.color_f1f1f1)
            .into(ivHeader ?: throw NullPointerException())
    }

    /**
     * Unlike setData, this passes a null item straight to the callback instead of throwing.
     */
    override fun onItemViewClick(data: CoachDetailInfo.Data.ImgUrlList?) {
        super.onItemViewClick(data)
        if (onItemCallBackListener != null) {
            onItemCallBackListener.onItemClickCallBack(0, position, data)
        }
    }
}
