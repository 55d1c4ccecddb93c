/*
 * Shows membership-type entries in a RecyclerView list where one item, chosen by index, gets a
 * highlighted background. setNewData loads the entries and setNoData picks the highlighted index,
 * and both redraw every row. Binding changes only each row's background.
 */
package com.belvenor.ui.adapter.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvenor.R
import com.pelvalin.http.model.login.response.MemberTypeGetInfo

class VipBottomAdapter(context: Context) :
    RecyclerView.Adapter<VipBottomAdapter.MyViewHolder>() {
    private var mContext: Context? = context
    // index of the highlighted item
    private var status: Int = 0
    private var mOnItemListener: OnItemListener? = null
    private val arr = java.util.ArrayList<MemberTypeGetInfo.Data>()
    /**
     * Stores the index of the row to highlight; a value outside 0 until itemCount leaves every row
     * unhighlighted.
     */
    fun setNoData(status: Int) {
        this.status = status
        notifyDataSetChanged()
    }

    /**
     * A null list is ignored and the current entries stay; an empty list clears them.
     */
    fun setNewData(list: java.util.ArrayList<MemberTypeGetInfo.Data>?) {
        if (list != null) {
            arr.clear()
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_list_bottom, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int
    ) {
        // Example: with status 2, the third row gets shape_corner_2_2037e1 and every other row
        // gets shape_corner_2. Both branches set a background, so a recycled holder never keeps a
        // stale highlight.
        if (status == position) {
            holder.tv_item.setBackgroundResource(R.drawable.shape_corner_2_2037e1)
        } else {
            holder.tv_item.setBackgroundResource(R.drawable.shape_corner_2)
        }
    }

    override fun getItemCount(): Int {
        return arr.size
    }

    inner class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        internal var tv_item: TextView = itemView.findViewById<View>(R.id.tv_item) as TextView
    }

    fun setOnItemListener(onItemListener: OnItemListener) {
        mOnItemListener = onItemListener
    }

    interface OnItemListener {
        fun onClick(context: Context,pos: Int, positionId: Int)
    }
}
