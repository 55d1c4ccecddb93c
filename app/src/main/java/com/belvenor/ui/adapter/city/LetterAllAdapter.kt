/*
 * Shows a list of letter strings in a RecyclerView and reports taps on them. setNewData replaces
 * the whole list and redraws it. Each bound row shows its string and, when tapped, passes the
 * context, the row position and that string to the registered OnItemListener.
 */
package com.belvenor.ui.adapter.city

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvenor.R

/**
 * 首字母
 */
class LetterAllAdapter(context: Context) : RecyclerView.Adapter<LetterAllAdapter.MyViewHolder>() {

    private val arr = ArrayList<String>()
    private var mContext = context
    private var mOnItemListener: OnItemListener? = null

    /**
     * A null list is ignored and the current letters stay. A non-null list replaces them all, even
     * when it is empty.
     */
    fun setNewData(list: ArrayList<String>?) {
        if (list != null) {
            arr.clear()
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_city_letter, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.letter.text = arr[position]
        // The listener is read when the row is tapped, not when it is bound, so a listener set
        // after binding still receives the tap.
        holder.itemView.setOnClickListener {
            mOnItemListener!!.onClick(mContext, position, arr[position])
        }
    }

    override fun getItemCount(): Int {
        return arr.size
    }

    fun setOnItemListener(onItemListener: OnItemListener) {
        mOnItemListener = onItemListener
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var letter: TextView

        init {
            letter = itemView.findViewById<View>(R.id.letter) as TextView
        }
    }

    interface OnItemListener {
        fun onClick(context: Context, pos: Int, letterName: String)
    }
}
