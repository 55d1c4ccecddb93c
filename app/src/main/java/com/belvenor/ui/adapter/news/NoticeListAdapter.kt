/*
 * Shows notices with their content and creation time, and hands a tapped notice's htmlUrl to a
 * registered listener. setNewData replaces the backing list and redraws every row.
 * onBindViewHolder fills both texts and attaches the click handler. setOnItemListener supplies the
 * receiver of those clicks.
 */
package com.belvenor.ui.adapter.news

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.belvenor.R
import com.pelvalin.http.model.login.response_new.NoticeListBean

/**
 * Description: 通知列表
 */
class NoticeListAdapter(context: Context) : RecyclerView.Adapter<NoticeListAdapter.MyViewHolder>() {

    private var mContext: Context?
    private val arr: ArrayList<NoticeListBean.DataBean> = ArrayList<NoticeListBean.DataBean>()
    private var mOnItemListener: OnItemListener? = null
    init {
        mContext = context
    }

    /**
     * A null list leaves the current notices untouched. Any non-null list, even an empty one,
     * replaces them all.
     */
    fun setNewData(list: List<NoticeListBean.DataBean>?) {
        if (list != null) {
            arr.clear()
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(mContext)
        return MyViewHolder(inflater.inflate(R.layout.item_news_notification, parent, false))
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = arr[position]
        holder.content.text = data.content
        holder.time.text = data.createTime
        // A tap does nothing when htmlUrl is null or empty, since TextUtils.isEmpty covers both.
        // It also does nothing when no listener has been set.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(data.htmlUrl)) {
                    if (mOnItemListener != null) {
                        mOnItemListener!!.OnItemClick(mContext!!, data.htmlUrl)
                    }
                }
            }

        })
    }

    override fun getItemCount(): Int {
        return arr.size
    }

    fun setOnItemListener(onItemListener: OnItemListener) {
        mOnItemListener = onItemListener
    }

    interface OnItemListener {
        fun OnItemClick(context: Context, htmlUrl: String)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This id comes from butterknife.R rather than the app's R. The lookup relies on a view
         * with that id existing in item_news_notification.
         */
        internal var time: TextView = itemView.findViewById<View>(butterknife.R.id.time) as TextView
        internal var content: TextView = itemView.findViewById<View>(R.id.content) as TextView
    }

}
