/*
 * Shows date entries whose look depends on how many there are. With more than seven DateBean items
 * every row is a checkable box and exactly one is checked: the row chosen with setDefSelect, or
 * the first row if none was chosen. With seven or fewer items a plain text view shows the same
 * label. A tap on a box reports the string at the same index in the separate list given to
 * setData.
 */
package com.belvenor.ui.adapter.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvenor.R
import com.belvenor.ui.bean.mine.DateBean

class PersonalResumeDateAdapter(context: Context) : RecyclerView.Adapter<PersonalResumeDateAdapter.MyViewHolder>() {

    private val arr = ArrayList<DateBean>()
    /**
     * Holds the values reported on tap, read by row position. It is kept apart from arr, which
     * supplies only the labels shown.
     */
    private val arrData = ArrayList<String>()
    private var mContext = context
    private var mOnItemListener: OnItemListener? = null
    /**
     * -1 means nothing has been chosen yet, and row 0 is then shown as checked.
     */
    private var defItem = -1//默认选中值

    fun setNewData(list: ArrayList<DateBean>?) {
        if (list != null) {
            arr.clear()
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun setData(list: ArrayList<String>?) {
        if (list != null) {
            arrData.clear()
            arrData.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun setDefSelect(pos: Int) {
        defItem = pos
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_date, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val context = arr[position].context
        // Example: 8 items switch every row to the CheckBox style, while 7 items keep plain text
        // and no row is checked.
        if (arr.size > 7) {
            holder.content.visibility = View.GONE
            holder.content2.visibility = View.VISIBLE
            holder.content2.text = context
            // Both the checked state and the text colour are set on every bind, so a recycled box
            // never keeps the highlight of a row it showed earlier.
            if (defItem != -1) {
                if (defItem == position) {
                    holder.content2.isChecked = true
                    holder.content2.setTextColor(mContext.resources.getColor(R.color.white))
                } else {
                    holder.content2.isChecked = false
                    holder.content2.setTextColor(mContext.resources.getColor(R.color.color_666666))
                }
            } else {
                if (position == 0) {
                    holder.content2.isChecked = true
                    holder.content2.setTextColor(mContext.resources.getColor(R.color.white))
                } else {
                    holder.content2.isChecked = false
                    holder.content2.setTextColor(mContext.resources.getColor(R.color.color_666666))
                }
            }
        } else {
            holder.content2.visibility = View.GONE
            holder.content.visibility = View.VISIBLE
            holder.content.text = context
        }
        // A tap does not change defItem. The highlight moves only after the owner calls
        // setDefSelect and the rows are bound again.
        holder.content2.setOnClickListener {
            mOnItemListener?.onClick(arrData[position], position, mContext)
        }
    }

    override fun getItemCount(): Int {
        return arr.size
    }

    fun setOnItemListener(onItemListener: OnItemListener) {
        mOnItemListener = onItemListener
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var content = itemView.findViewById<TextView>(R.id.content)
        internal var content2 = itemView.findViewById<CheckBox>(R.id.content2)
    }

    interface OnItemListener {
        fun onClick(currentData: String, pos: Int, context: Context)
    }
}
