/*
 * Lists job entries from PersonalResumeBean.DataBean in a RecyclerView and reports taps by each
 * entry's positionId. setNewData replaces the list, setAddData appends to it, and setNoData sets a
 * status flag that decides whether the last row shows its no-data block; each of these calls
 * redraws every row. Binding fills the title, pay, a recruiter name line, the date and a round
 * avatar loaded through Glide. It hides the address, experience and education fields when their
 * text is empty.
 */
package com.belvenor.ui.adapter.mine

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belvenor.R
import com.pelvalin.http.model.login.response_new.PersonalResumeBean
import com.lanravia.utils.CircleImageView

/**
 * 简历列表
 */
class PersonalResumeAdapter(context: Context) : RecyclerView.Adapter<PersonalResumeAdapter.MyViewHolder>() {

    private val arr = ArrayList<PersonalResumeBean.DataBean>()
    private var mContext = context
    private var mOnItemListener: OnItemListener? = null
    /**
     * Starts at 0 and keeps its value until setNoData changes it. Neither setNewData nor
     * setAddData resets it.
     */
    private var status = 0

    fun setNoData(status: Int) {
        this.status = status
        notifyDataSetChanged()
    }

    fun setNewData(list: ArrayList<PersonalResumeBean.DataBean>?) {
        if (list != null) {
            arr.clear()
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Appends after the current entries and ignores a null list. A full redraw follows, so with
     * status 1 the no-data block moves to the new last row.
     */
    fun setAddData(list: ArrayList<PersonalResumeBean.DataBean>?) {
        if (list != null) {
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_resume, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val dataBean = arr[position]
        // Only status 1 shows the no-data block. For any other status it is hidden.
        if (status == 1) {
            // Example: with 10 entries only position 9 shows the block. With an empty list no row
            // is bound, so the block never appears.
            if (position == arr.size - 1) {
                holder.noData.visibility = View.VISIBLE
            } else {
                holder.noData.visibility = View.GONE
            }
        } else {
            holder.noData.visibility = View.GONE
        }
        holder.title.text = dataBean.positionName
        holder.money.text = dataBean.positionPrice
        holder.name.text = dataBean.nickname + " · 招聘者"
        holder.date.text = dataBean.createTime
        // If the avatar URL fails to load, Glide shows the color_f1f1f1 colour resource in its
        // place.
        Glide.with(mContext)
                .load(dataBean.headPortraitUrl)
                .error(R.color.color_f1f1f1)
                .into(holder.ivHeader)
        // Each optional field is both filled and set back to VISIBLE when it has text, because a
        // recycled holder may still be GONE from an earlier entry. TextUtils.isEmpty treats null
        // and an empty string alike.
        if (!TextUtils.isEmpty(dataBean.workAddr)) {
            holder.address.text = dataBean.workAddr
            holder.address.visibility = View.VISIBLE
        } else {
            holder.address.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(dataBean.expNeeds)) {
            holder.experience.text = dataBean.expNeeds
            holder.experience.visibility = View.VISIBLE
        } else {
            holder.experience.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(dataBean.lowDegree)) {
            holder.education.text = dataBean.lowDegree
            holder.education.visibility = View.VISIBLE
        } else {
            holder.education.visibility = View.GONE
        }
        // The tap reports the entry's positionId, not its row index, alongside the position
        // captured when the row was bound.
        holder.itemView.setOnClickListener {
            mOnItemListener!!.onClick(mContext, position, dataBean.positionId)
        }
    }

    override fun getItemCount(): Int {
        return arr.size
    }

    fun setOnItemListener(onItemListener: OnItemListener) {
        mOnItemListener = onItemListener
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var money: TextView
        internal var title: TextView
        internal var ivHeader: CircleImageView
        internal var name: TextView
        internal var date: TextView
        internal var noData: RelativeLayout
        internal var address: TextView
        internal var experience: TextView
        internal var education: TextView

        init {
            money = itemView.findViewById<View>(R.id.money) as TextView
            title = itemView.findViewById<View>(R.id.title) as TextView
            ivHeader = itemView.findViewById<View>(R.id.iv_header) as CircleImageView
            name = itemView.findViewById<View>(R.id.tv_name) as TextView
            date = itemView.findViewById<View>(R.id.tv_date) as TextView
            noData = itemView.findViewById<View>(R.id.rl_no_data) as RelativeLayout
            address = itemView.findViewById<View>(R.id.tv_area) as TextView
            experience = itemView.findViewById<View>(R.id.tv_experience) as TextView
            education = itemView.findViewById<View>(R.id.tv_education) as TextView
        }
    }

    interface OnItemListener {
        fun onClick(context: Context, pos: Int, positionId: Int)
    }
}
