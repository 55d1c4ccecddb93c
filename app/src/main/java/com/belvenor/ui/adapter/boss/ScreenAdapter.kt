/*
 * Lists jobs by name in a RecyclerView, one item_screen_position row per JobListInfo.Item, and
 * reports taps to an OnItemListener with the item's workId and workName. setNewData replaces the
 * list and refreshes it. setOnItemListener must be called before any row is tapped, because the
 * click handler uses !! on the listener.
 */
package com.belvenor.ui.adapter.boss

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvenor.R
import com.pelvalin.http.model.login.response.JobListInfo

class ScreenAdapter(context: Context) : RecyclerView.Adapter<ScreenAdapter.MyViewHolder>() {

    private var arr = ArrayList<JobListInfo.Item>()
    private var mContext: Context? = null

    private var mOnItemListener: OnItemListener? = null

    /**
     * A null list is ignored, while an empty one clears the rows.
     */
    fun setNewData(list: ArrayList<JobListInfo.Item>?) {
        if (list != null) {
            arr.clear()
            arr.addAll(list)

            notifyDataSetChanged()
        }
    }

    init {
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_screen_position, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val dataBean = arr[position]
        holder.text.text = dataBean.workName

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // A tapped row must have a non-null workName, or the !! throws. The position
                // passed on is the one from this bind.
                mOnItemListener!!.onClick(mContext!!, position, dataBean.workId, dataBean.workName!!)

            }
        })
    }

    override fun getItemCount(): Int {
        return arr.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var text = itemView.findViewById(R.id.text) as TextView
    }

    fun setOnItemListener(onItemListener: OnItemListener) {
        this.mOnItemListener = onItemListener
    }

    /**
     * Receives the tapped row's context, position, workId as positionId, and workName.
     */
    interface OnItemListener {
        fun onClick(context: Context, pos: Int, positionId: Int, name: String)
    }
}
