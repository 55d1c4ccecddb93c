/*
 * Shows a plain list of strings as clickable city names, and CityAllAdapter builds one of these
 * for each group's city list. setNewData replaces the contents and setAddData appends, and both
 * ignore a null list. A row click reports its position and text to the OnItemListener, which must
 * be set first because the handler uses !!.
 */
package com.belvenor.ui.adapter.city

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvenor.R

class CityAllContentAdapter(context: Context): RecyclerView.Adapter<CityAllContentAdapter.MyViewHolder>() {
    private val arr = ArrayList<String>()
    private var mContext:Context = context
    private var status = 0
    fun setNoData(status:Int){
        this.status = status
        notifyDataSetChanged()
    }
    /**
     * Copies the caller's list into the adapter's own list, so later changes to the argument are
     * not shown until this is called again.
     */
    fun setNewData(list:ArrayList<String>?){
        if(list != null) {
            arr.clear()
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }
    /**
     * Adds to the end of the current rows and redraws the whole list.
     */
    fun setAddData(list:ArrayList<String>?){
        if(list != null) {
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city_all_content,parent,false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.name.text = arr[position]
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Looks up the name by the position captured at bind time in the list as it stands
                // when the click happens.
                mOnItemListener!!.onClick(mContext,position,arr[position])
            }
        })
    }

    override fun getItemCount(): Int {
        return arr.size
    }

    inner class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var name: TextView = itemView.findViewById<View>(R.id.name) as TextView
    }

    /**
     * Holds the click callback, which is null until setOnItemListener runs.
     */
    private var mOnItemListener: OnItemListener? = null
    fun setOnItemListener(onItemListener: OnItemListener){
        this.mOnItemListener = onItemListener
    }
    interface OnItemListener{
        fun onClick(context: Context, pos:Int,cityName:String)
    }
}
