/*
 * Lists interview entries, showing the time, company, position and price, and reports row clicks.
 * setNewData replaces the list and setAddData adds to it. Both ignore null and redraw every row.
 * setNoData sets a status flag that decides whether the last row also shows a no-data layout. A
 * click passes the context, the row index and the entry's positionId to OnItemListener.
 */
package com.belvenor.ui.adapter.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvenor.R
import com.pelvalin.http.model.login.response_new.PersonalResumeSignBean

/**
 *      面试
 */
class PersonalResumeSoonAdapter(context: Context) : RecyclerView.Adapter<PersonalResumeSoonAdapter.MyViewHolder>() {
    private var mContext: Context? = context


    private var mOnItemListener: OnItemListener? = null
    //为1时在最后一项显示无数据布局
    private var status = 0

    private val arr = ArrayList<PersonalResumeSignBean.DataBean>()

    interface OnItemListener {
        fun onClick(context: Context, pos: Int,positionId:Int)
    }

    fun setOnItemListener(onItemListener: OnItemListener) {
        this.mOnItemListener = onItemListener
    }

    //刷新列表 无数据时显示无数据布局
    fun setNoData(status: Int) {
        this.status = status
        // Redraws all rows so the new flag reaches rows already on screen.
        notifyDataSetChanged()
    }

    fun setNewData(list: ArrayList<PersonalResumeSignBean.DataBean>?) {
        if (list != null) {
            arr.clear()
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Unlike setNewData, this keeps the existing entries and adds the new ones after them, so
     * earlier rows keep their positions.
     */
    fun setAddData(list: ArrayList<PersonalResumeSignBean.DataBean>?) {
        if (list != null) {
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_resume_soon, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val  dataBean = arr[position]
        // Only status 1 shows noData; other values hide it.
        if(status == 1){
            // The layout sits inside the last entry's row, so with three entries only position 2
            // shows it.
            if (position == arr.size - 1){
                holder.noData.visibility = View.VISIBLE
            }else{
                holder.noData.visibility = View.GONE
            }
        }else{
            holder.noData.visibility = View.GONE
        }
        holder.tvTime.text = dataBean.interviewTime
        holder.company.text = dataBean.companyName
        // The text is a fixed label prefix, then positionName and positionPrice, separated by
        // spaces.
        holder.content.text = "面试  "+dataBean.positionName + "   "+dataBean.positionPrice
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // position and dataBean are captured when the row is bound. setOnItemListener must
                // be called before any click, because the listener is dereferenced with !!.
                mOnItemListener!!.onClick(mContext!!, position,dataBean.positionId)
            }
        })
    }

    override fun getItemCount(): Int {
        return arr.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvTime: TextView =itemView.findViewById<View>(R.id.tv_time) as TextView
        internal var company: TextView =itemView.findViewById<View>(R.id.company) as TextView
        internal var content: TextView = itemView.findViewById<View>(R.id.content) as TextView
        internal var noData: RelativeLayout = itemView.findViewById<View>(R.id.no_data) as RelativeLayout
    }

}
