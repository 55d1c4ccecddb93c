/*
 * Renders a list of position records, each row showing the position name, a " | "-joined summary
 * line and a status badge. A list-wide mode set through setStuaus decides how every row is styled.
 * When that mode is 0 or any value outside 1–4, each row is styled from its own positionStatus
 * instead. setNewData replaces the backing list and setStuaus changes the mode, and both rebind
 * every row. Row taps go to the OnItemListener registered through setOnItemListener, which must be
 * set before any row is tapped.
 */
package com.belvenor.ui.adapter.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvenor.R
import com.pelvalin.http.model.login.response_new.PositionManagerBean

class PositionManagerDateAdapter(context: Context) :
    RecyclerView.Adapter<PositionManagerDateAdapter.MyViewHolder>() {
    /**
     * Held as nullable, but every use dereferences it with !!, so it must stay set to the
     * constructor's context for the adapter's lifetime.
     */
    private var mContext: Context? = context
    private var mOnItemListener: OnItemListener? = null
    /**
     * The adapter owns this list; setNewData copies the caller's elements into it and does not
     * keep the caller's list.
     */
    private val arr = java.util.ArrayList<PositionManagerBean.DataBean>()
    //1. 待审核 2正常 3已驳回 4已关闭
    private var status: Int? = 0
    /**
     * Switches the list-wide mode and redraws all rows; 0, or any value outside 1–4, hands styling
     * back to each row's own positionStatus.
     */
    fun setStuaus(status:Int){
        this.status=status
        notifyDataSetChanged()
    }

    /**
     * A null list empties the adapter, because the clear happens before the null check.
     */
    fun setNewData(list: java.util.ArrayList<PositionManagerBean.DataBean>?) {
        arr.clear()
        if (list != null) {
            arr.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_position_manager, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int
    ) {
        val dataBean=arr[position]
        holder.tvPosition.text= dataBean.positionName
        // Example: workAddr "A", lowDegree "B", expNeeds "C" and positionPrice "D" give "A | B | C
        // | D"; a null field shows up as the text "null" through Kotlin string concatenation.
        holder.tvContent.text= dataBean.workAddr+ " | " + dataBean.lowDegree + " | " + dataBean.expNeeds + " | " + dataBean.positionPrice

        // Modes 1, 3 and 4 gray out the name and summary here, before the badge branch below; that
        // branch recolors these two texts only for mode 2 and the per-row fallback.
        if(status==4){//已关闭
            holder.tvPosition.setTextColor(mContext!!.resources.getColor(R.color.color_CDCDCD))
            holder.tvContent.setTextColor(mContext!!.resources.getColor(R.color.color_CDCDCD))
        }
        if(status==1){//待审核
            holder.tvPosition.setTextColor(mContext!!.resources.getColor(R.color.color_CDCDCD))
            holder.tvContent.setTextColor(mContext!!.resources.getColor(R.color.color_CDCDCD))
        }
        if(status==3){//已驳回
            holder.tvPosition.setTextColor(mContext!!.resources.getColor(R.color.color_CDCDCD))
            holder.tvContent.setTextColor(mContext!!.resources.getColor(R.color.color_CDCDCD))
        }
        // Example: in mode 2 every row hides its badge and uses the dark name and summary colors,
        // whatever the row's own positionStatus is.
        if(status==2){//正常
            holder.tvStatus.setVisibility(View.GONE)
            holder.tvPosition.setTextColor(mContext!!.resources.getColor(R.color.color_333333))
            holder.tvContent.setTextColor(mContext!!.resources.getColor(R.color.color_666666))
        }else if(status==1){//正在审核
            holder.tvStatus.setVisibility(View.VISIBLE)
            holder.tvStatus.setText("审核中")
            holder.tvStatus.setTextColor(mContext!!.resources.getColor(R.color.color_FF9D25))
        }else if(status==3){//审核失败
            holder.tvStatus.setVisibility(View.VISIBLE)
            holder.tvStatus.setText("审核失败")
            holder.tvStatus.setTextColor(mContext!!.resources.getColor(R.color.color_F81E1E))
        }else if(status==4){//已关闭
            holder.tvStatus.setVisibility(View.VISIBLE)
            holder.tvStatus.setText("已关闭")
            holder.tvStatus.setTextColor(mContext!!.resources.getColor(R.color.color_929EFA))
        }else{
            holder.tvPosition.setTextColor(mContext!!.resources.getColor(R.color.color_333333))
            holder.tvContent.setTextColor(mContext!!.resources.getColor(R.color.color_666666))
            // Example: positionStatus 3 shows the failed-review badge in color_F81E1E, with both
            // texts in color_CDCDCD.
            when(dataBean.positionStatus){
                1 -> {//待审核
                    holder.tvStatus.setVisibility(View.VISIBLE)
                    holder.tvStatus.setText("审核中")
                    holder.tvStatus.setTextColor(mContext!!.resources.getColor(R.color.color_FF9D25))
                    holder.tvPosition.setTextColor(mContext!!.resources.getColor(R.color.color_CDCDCD))
                    holder.tvContent.setTextColor(mContext!!.resources.getColor(R.color.color_CDCDCD))
                }
                2 -> {
                    holder.tvStatus.setVisibility(View.GONE)
                    holder.tvPosition.setTextColor(mContext!!.resources.getColor(R.color.color_333333))
                    holder.tvContent.setTextColor(mContext!!.resources.getColor(R.color.color_666666))
                }
                3 -> {//已驳回
                    holder.tvStatus.setVisibility(View.VISIBLE)
                    holder.tvStatus.setText("审核失败")
                    holder.tvStatus.setTextColor(mContext!!.resources.getColor(R.color.color_F81E1E))
                    holder.tvPosition.setTextColor(mContext!!.resources.getColor(R.color.color_CDCDCD))
                    holder.tvContent.setTextColor(mContext!!.resources.getColor(R.color.color_CDCDCD))
                }
                4 -> {//已关闭
                    holder.tvStatus.setVisibility(View.VISIBLE)
                    holder.tvStatus.setText("已关闭")
                    holder.tvStatus.setTextColor(mContext!!.resources.getColor(R.color.color_929EFA))
                    holder.tvPosition.setTextColor(mContext!!.resources.getColor(R.color.color_CDCDCD))
                    holder.tvContent.setTextColor(mContext!!.resources.getColor(R.color.color_CDCDCD))
                }
            }
        }
        // The lambda captures this bind's position, positionId and positionStatus. mOnItemListener
        // must have been set through setOnItemListener, or a tap throws.
        holder.itemView.setOnClickListener {
            mOnItemListener!!.onClick(position, mContext!!,dataBean.positionId,dataBean.positionStatus)
        }
    }

    override fun getItemCount(): Int {
        return arr.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvPosition: TextView = itemView.findViewById<View>(R.id.tvPosition) as TextView
        internal var pu: TextView = itemView.findViewById<View>(R.id.pu) as TextView
        internal var huo: TextView = itemView.findViewById<View>(R.id.huo) as TextView
        internal var tvContent: TextView = itemView.findViewById<View>(R.id.tvContent) as TextView
        internal var tvStatus: TextView = itemView.findViewById<View>(R.id.tvStatus) as TextView
    }


    fun setOnItemListener(onItemListener: OnItemListener) {
        mOnItemListener = onItemListener
    }

    /**
     * Receives the tapped row's adapter position, the adapter's context, and that row's positionId
     * and positionStatus.
     */
    interface OnItemListener {
        fun onClick(pos: Int, context: Context,positionId:Int,positionStatus:Int)
    }
}
