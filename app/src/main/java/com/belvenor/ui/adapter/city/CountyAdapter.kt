/*
 * Lists counties by name, reusing the item_city_all_content row layout, and reports a tapped
 * county's code and name to OnItemListener. setNewData replaces the held CountyBean.DataBean items
 * and setAddData appends them, and both skip a null list. The listener must be set before any tap
 * because the click handler dereferences it with !!.
 */
package com.belvenor.ui.adapter.city

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvenor.R
import com.pelvalin.http.model.login.response_new.CountyBean

class CountyAdapter(context: Context): RecyclerView.Adapter<CountyAdapter.MyViewHolder>() {
    private val arr = ArrayList<CountyBean.DataBean>()
    private var mContext:Context = context
    private var status = 0
    fun setNoData(status:Int){
        this.status = status
        notifyDataSetChanged()
    }
    /**
     * Discards the previous counties and copies in the new ones before redrawing.
     */
    fun setNewData(list:ArrayList<CountyBean.DataBean>?){
        if(list != null) {
            arr.clear()
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }
    /**
     * Adds to the current counties, keeping the earlier ones in place.
     */
    fun setAddData(list:ArrayList<CountyBean.DataBean>?){
        if(list != null) {
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city_all_content,parent,false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.name.text = arr[position].name
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Unlike the sibling adapters, the first value reported is the county's code
                // string rather than the row index.
                mOnItemListener!!.onClick(mContext,arr[position].code, arr[position].name)
            }
        })
    }

    override fun getItemCount(): Int {
        return arr.size
    }

    inner class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var name: TextView = itemView.findViewById<View>(R.id.name) as TextView
    }

    private var mOnItemListener: OnItemListener? = null
    fun setOnItemListener(onItemListener: OnItemListener){
        this.mOnItemListener = onItemListener
    }
    interface OnItemListener{
        /**
         * pos carries the county code as a String, and cityName carries the county's name.
         */
        fun onClick(context: Context, pos:String,cityName:String)
    }
}
