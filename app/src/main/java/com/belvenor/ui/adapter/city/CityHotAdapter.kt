/*
 * Lists popular cities by name, taking each row's text from the cityName of a
 * SystemPopularCitiesBean and inflating item_hot_city. Data are replaced through setNewData or
 * appended through setAddData, and a null argument changes nothing. Tapping a row sends its
 * position and city name to OnItemListener, which has to be registered beforehand because the
 * click handler dereferences it with !!.
 */
package com.belvenor.ui.adapter.city

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvenor.R
import com.pelvalin.http.model.login.response_new.CityHotBean

class CityHotAdapter(context: Context): RecyclerView.Adapter<CityHotAdapter.MyViewHolder>() {
    private val arr = ArrayList<CityHotBean.DataBean.SystemPopularCitiesBean>()
    private var mContext:Context = context
    private var status = 0
    fun setNoData(status:Int){
        this.status = status
        notifyDataSetChanged()
    }
    /**
     * Replacing the list clears the old entries before adding the new ones and then triggers a
     * full refresh.
     */
    fun setNewData(list:ArrayList<CityHotBean.DataBean.SystemPopularCitiesBean>?){
        if(list != null) {
            arr.clear()
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }
    /**
     * Appends to the existing entries, so repeated calls with the same data produce duplicate
     * rows.
     */
    fun setAddData(list:ArrayList<CityHotBean.DataBean.SystemPopularCitiesBean>?){
        if(list != null) {
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hot_city,parent,false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.name.text = arr[position].cityName
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The reported name comes from the same cityName field that the row displays.
                mOnItemListener!!.onClick(mContext,position,arr[position].cityName)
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
     * Stays null until setOnItemListener is called.
     */
    private var mOnItemListener: OnItemListener? = null
    fun setOnItemListener(onItemListener: OnItemListener){
        this.mOnItemListener = onItemListener
    }
    /**
     * pos is the adapter position of the tapped popular city.
     */
    interface OnItemListener{
        fun onClick(context: Context, pos:Int,cityName:String)
    }
}
