/*
 * Shows a list of hour strings as checkable time slots and reports the chosen slot to a listener.
 * setData fills arr and setDefSelect records the checked row in defItem; both redraw every row
 * through notifyDataSetChanged. onBindViewHolder turns each item into a half-hourly label based on
 * its position. The click listener builds the same label and passes it, with the row index and
 * context, to OnItemListener. A click does not move the check itself, so the caller must call
 * setDefSelect to do that.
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

class PersonalResumeDateTimeAdapter(context: Context) : RecyclerView.Adapter<PersonalResumeDateTimeAdapter.MyViewHolder>() {
    private var mContext: Context? = context
    private var mOnItemListener: OnItemListener? = null
    private val arr = ArrayList<String>()
    /**
     * Index of the checked row; -1 means no row was set, and then row 0 is shown as checked.
     */
    private var defItem = -1

    interface OnItemListener {
        fun onClick(currentTime: String, pos: Int, context: Context)
    }

    fun setOnItemListener(onItemListener: OnItemListener) {
        this.mOnItemListener = onItemListener
    }

    /**
     * A null list is ignored and the current rows stay; any other list replaces the rows rather
     * than adding to them.
     */
    fun setData(list: ArrayList<String>?) {
        if (list != null) {
            arr.clear()
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }

    //设置默认
    fun setDefSelect(pos: Int) {
        defItem = pos
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_date, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = arr[position]
        // Labels, checked state and colours are only set when there are more than seven items.
        // With seven or fewer, the row keeps whatever text and state the inflated or recycled view
        // already has.
        if(arr.size > 7){
            holder.content.visibility = View.GONE

            // 偶数项为整点，奇数项为半点
            if (position%2 == 0){
                holder.content2.text = "$item:00"
            }else{
                holder.content2.text = "$item:30"
            }
            if(defItem != -1){
                if (defItem == position){
                    holder.content2.isChecked = true
                    holder.content2.setTextColor( mContext!!.resources.getColor(R.color.white))
                }else{
                    holder.content2.isChecked = false
                    holder.content2.setTextColor( mContext!!.resources.getColor(R.color.color_666666))
                }
            }else{
                // Position 0 is checked; every other row is cleared.
                if (position == 0){
                    holder.content2.isChecked = true
                    holder.content2.setTextColor( mContext!!.resources.getColor(R.color.white))
                }else{
                    holder.content2.isChecked = false
                    holder.content2.setTextColor( mContext!!.resources.getColor(R.color.color_666666))
                }
            }
        }
        // Rebuilds the label from the captured item and position, so item "9" at position 1
        // reports "9:30" with pos 1. The listener is optional, and a click does nothing when none
        // is set.
        holder.content2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(position%2 == 0){
                    mOnItemListener?.onClick("$item:00", position,mContext!!)
                }else{
                    mOnItemListener?.onClick("$item:30", position,mContext!!)
                }
            }
        })
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var content = itemView.findViewById<TextView>(R.id.content)
        internal var content2 = itemView.findViewById<CheckBox>(R.id.content2)
    }

    override fun getItemCount(): Int {
        return arr.size
    }


}
