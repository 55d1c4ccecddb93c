/*
 * Shows recruitment entries in a RecyclerView, one item_recruit_msg row per
 * RecruitMsgBean.DataBean, with the title, work address and price as plain text. setNewData swaps
 * in a new list and refreshes the whole view, and the rows have no click handling.
 */
package com.belvenor.ui.adapter.boss

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvenor.R
import com.pelvalin.http.model.login.response_new.RecruitMsgBean

class RecruitMsgAdapter(context: Context) : RecyclerView.Adapter<RecruitMsgAdapter.MyViewHolder>() {

    private var arr = ArrayList<RecruitMsgBean.DataBean>()
    private var mContext: Context? = null

    /**
     * A null list keeps the current rows, while an empty one clears the list.
     */
    fun setNewData(list: ArrayList<RecruitMsgBean.DataBean>?) {
        if (list != null) {
            arr.clear()
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }

    init {
        this.mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_recruit_msg, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Each bind sets all three text fields, so a recycled row never shows values from its previous
     * item.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = arr[position]
        holder.title.text = bean.positionName
        holder.address.text = bean.workAddr
        holder.money.text = bean.positionPrice


    }

    override fun getItemCount(): Int {
        return arr.size
    }

    /**
     * Holds the three TextViews found once per inflated row.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var title = itemView.findViewById(R.id.title) as TextView
        internal var address = itemView.findViewById(R.id.address) as TextView
        internal var money = itemView.findViewById(R.id.money) as TextView

    }
}
