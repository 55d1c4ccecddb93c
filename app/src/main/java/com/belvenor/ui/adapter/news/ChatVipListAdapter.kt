/*
 * Shows a list of membership offers in a RecyclerView and highlights whichever ones carry the
 * selected flag. setNewData replaces the backing list. setCheck marks one entry by writing 1 into
 * its isPermanent field and 0 into every other entry. onBindViewHolder then picks highlighted or
 * plain background and text colours from that flag. Taps go to the listener given to
 * setOnItemListener, together with the item's mtId, so a listener has to be registered before the
 * first tap.
 */
package com.belvenor.ui.adapter.news

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.belvenor.R
import com.pelvalin.http.model.login.response_new.ChatMemberBean

class ChatVipListAdapter(context: Context) : RecyclerView.Adapter<ChatVipListAdapter.MyViewHolder>() {

    /**
     * Holds references to the caller's DataBean objects. The caller's list itself is not kept, so
     * later changes to it do not change what the adapter shows.
     */
    private val arr: ArrayList<ChatMemberBean.DataBean> = arrayListOf()

    private var mContext: Context? = null
    private var mOnItemListener: OnItemListener? = null
    private var otherID:String?=null
    private var checkNum:Int?=null

    init {
        this.mContext = context
    }

    /**
     * A null list is ignored and the current rows stay. An empty list clears every row.
     */
    fun setNewData(list: List<ChatMemberBean.DataBean>?) {
        if(list!=null){
            arr.clear()
            arr.addAll(list)
            notifyDataSetChanged() // 刷新整个列表
        }
    }

    /**
     * Changes the shared DataBean objects in place, so the flag is also visible to anyone holding
     * them. For example, with 3 items, setCheck(1) leaves the flags as 0, 1, 0. position must be
     * in 0 until size; otherwise get throws after the loop has already cleared all flags.
     */
    fun setCheck(position:Int) {
        val size: Int = arr.size
        for (i in 0 until  size) {
            var o = arr.get(i)
            o.isPermanent = 0
        }
        var o = arr.get(position)
        o.isPermanent = 1
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_chat_vip_list,
                parent,
                false
            )
        )
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onBindViewHolder(holder:MyViewHolder, position: Int) {
        val   data = arr[position]
        //判断状态
        if(data.isPermanent == 1){
                holder.linear.setBackgroundResource(R.drawable.shape_corner_border_jianbian_15)
               holder.monthNum.setTextColor(mContext!!.resources.getColor(R.color.color_232ed2))
               holder.geyue.setTextColor(mContext!!.resources.getColor(R.color.color_9DA2EB))
               holder.money.setTextColor(mContext!!.resources.getColor(R.color.color_232ed2))
               holder.textContent.setTextColor(mContext!!.resources.getColor(R.color.color_9DA2EB))
        } else{
                holder.linear.setBackgroundResource(R.drawable.shape_corner_border_be_15)
                holder.monthNum.setTextColor(mContext!!.resources.getColor(R.color.color_333333))
                holder.geyue.setTextColor(mContext!!.resources.getColor(R.color.color_bebebe))
                holder.money.setTextColor(mContext!!.resources.getColor(R.color.color_333333))
                holder.textContent.setTextColor(mContext!!.resources.getColor(R.color.color_bebebe))
        }
        holder.monthNum.setText(data.description)
        holder.money.setText("¥ ${data.amount}")
        holder.textContent.setText(data.frequency)
        // The lambda captures this bind's position. Because setNewData and setCheck both call
        // notifyDataSetChanged, rows are rebound and the captured position is refreshed. A
        // listener must be set and mtId must be non-null, or the !! checks throw when the row is
        // tapped.
        holder.itemView.setOnClickListener {
            mOnItemListener!!.OnItemClick(mContext!!,position,data.mtId!!)
        }

    }

    override fun getItemCount(): Int {
        return arr.size
    }



    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var linear: LinearLayout = itemView.findViewById(R.id.linear)
        var monthNum: TextView = itemView.findViewById(R.id.monthNum)
        var geyue: TextView = itemView.findViewById(R.id.geyue)
        var money: TextView = itemView.findViewById(R.id.money)
        var textContent: TextView = itemView.findViewById(R.id.textContent)

    }



    interface OnItemListener {
        fun OnItemClick(context: Context, pos: Int,mtid:Long)
    }

    fun setOnItemListener(onItemListener: OnItemListener) {
        mOnItemListener = onItemListener
    }

}
