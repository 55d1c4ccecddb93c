/*
 * Displays groups of cities, each row showing its code as a heading above a nested, non-scrolling
 * list of that group's city names. Lists arrive through setNewData, which replaces the contents,
 * or setAddData, which appends; a null list is ignored and causes no refresh. Each bind builds a
 * fresh CityAllContentAdapter for the row and routes its clicks, plus the nested list's scroll
 * events, to the one OnItemListener. Because these callbacks dereference that listener with !!,
 * setOnItemListener must be called before any click or scroll reaches them.
 */
package com.belvenor.ui.adapter.city

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvenor.R
import com.pelvalin.http.model.login.response_new.AllCityBean

class CityAllAdapter(context: Context): RecyclerView.Adapter<CityAllAdapter.MyViewHolder>() {
    private val arr = ArrayList<AllCityBean.DataBean>()
    private var mContext:Context = context
    private var status = 0
    fun setNoData(status:Int){
        this.status = status
        notifyDataSetChanged()
    }
    /**
     * Clears and refills the backing list, then refreshes every row.
     */
    fun setNewData(list:ArrayList<AllCityBean.DataBean>?){
        if(list != null) {
            arr.clear()
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }
    /**
     * Appends without clearing, so an item passed twice appears twice.
     */
    fun setAddData(list:ArrayList<AllCityBean.DataBean>?){
        if(list != null) {
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city_all,parent,false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = arr[position]
        // The group's code, not a name, is shown as the heading.
        holder.letter.text = bean.code

        // The nested list must not scroll on its own
        val layoutManager = object: LinearLayoutManager(mContext){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        holder.recyclerView.layoutManager = layoutManager
        // A new nested adapter per bind means a recycled holder drops the previous group's cities
        // and shows only this bean's cityList.
        val cityAllContentAdapter = CityAllContentAdapter(mContext!!)
        holder.recyclerView.adapter = cityAllContentAdapter
        cityAllContentAdapter.setNewData(bean.cityList)

        // Reports 0 while the nested list's first visible item is index 0 and 1 otherwise; for
        // example, a first visible index of 3 reports 1, and so does NO_POSITION (-1) from an
        // empty list.
        holder.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val pos = linearLayoutManager.findFirstVisibleItemPosition()
                if(pos == 0) {
                    mOnItemListener!!.onScroll(mContext,0)
                }else{
                    mOnItemListener!!.onScroll(mContext,1)
                }
            }
        })

        // The nested position is discarded: the outer group position and the clicked city name are
        // passed on.
        cityAllContentAdapter.setOnItemListener(object : CityAllContentAdapter.OnItemListener {
            override fun onClick(context: Context, pos: Int, cityName: String) {
                mOnItemListener!!.onClick(mContext,position,cityName)
            }
        })
    }

    override fun getItemCount(): Int {
        return arr.size
    }

    inner class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var letter:TextView = itemView.findViewById<View>(R.id.letter) as TextView
        var recyclerView:RecyclerView = itemView.findViewById<View>(R.id.recyclerView) as RecyclerView
    }

    /**
     * The single callback target for both scroll and click events; it stays null until
     * setOnItemListener is called.
     */
    private var mOnItemListener: OnItemListener? = null
    fun setOnItemListener(onItemListener: OnItemListener){
        this.mOnItemListener = onItemListener
    }
    interface OnItemListener{
        fun onScroll(context: Context, pos:Int)
        fun onClick(context: Context, pos:Int,cityName:String)
    }
}
