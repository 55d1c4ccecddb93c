/*
 * Shows a list of tasks, each with its name, how many free chats it grants and its state, and
 * passes a tapped task's tid on to a registered listener. setNewData swaps in a new task list and
 * redraws every row. onBindViewHolder then turns each task's integral and status into text,
 * backgrounds and the button's enabled state. A listener set through setOnItemListener receives
 * the clicks.
 */
package com.belvenor.ui.adapter.news

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.belvenor.R
import com.pelvalin.http.model.login.response_new.TaskListBean

/**
 * Description: 免费聊天VIP列表
 */
class GetFreeChatVipListAdapter(context: Context) : RecyclerView.Adapter<GetFreeChatVipListAdapter.MyViewHolder>() {

    private var mContext: Context?
    private val arr: ArrayList<TaskListBean.DataBean> = ArrayList<TaskListBean.DataBean>()
    private var mOnItemListener: OnItemListener? = null
    private var checkNum: Int? = null
    private var otherID: String? = null

    init {
        mContext = context
    }

    /**
     * A null list is ignored and the current rows stay. A non-null list, even an empty one,
     * replaces all rows and redraws them.
     */
    fun setNewData(list: List<TaskListBean.DataBean>?) {
        if (list != null) {
            arr.clear()
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(mContext)
        return MyViewHolder(inflater.inflate(R.layout.item_get_free_chat_task, parent, false))
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = arr[position]
        holder.taskName.text = data.taskName
        // Only the last row hides isShow. With 3 tasks, positions 0 and 1 show it and position 2
        // does not. The else branch must reset VISIBLE because a recycled holder may still be GONE
        // from an earlier last row.
        if(position == arr.size-1){
            holder.isShow.visibility = View.GONE
        }else{
            holder.isShow.visibility = View.VISIBLE
        }

        // A taskIntegral of 999 shows the permanent-free label. Any other value, e.g. 5, is put
        // into the count text as 5.
        if(data.taskIntegral == 999){
            holder.freeNum.text = "永久免费"
        }else{
            holder.freeNum.text = "免费畅聊${data.taskIntegral.toString()}人"
        }
        // Statuses 0 and 1 share the enabled button style and differ only in label. Status 2
        // disables the button and switches both backgrounds. Any other status sets nothing, so the
        // holder keeps whatever the row last bound to it left behind.
        if(data.status ==0){//去完成
            holder.go_finish.text = "去完成"
            holder.go_finish.setBackgroundResource(R.drawable.shape_5_jianbian_43e5f2)
            holder.isFinish.setBackgroundResource(R.drawable.shape_circle_ebebeb)
            holder.go_finish.isEnabled = true
        }else if(data.status ==1){//完成中
            holder.go_finish.text = "完成中"
            holder.go_finish.setBackgroundResource(R.drawable.shape_5_jianbian_43e5f2)
            holder.isFinish.setBackgroundResource(R.drawable.shape_circle_ebebeb)
            holder.go_finish.isEnabled = true
        }else if(data.status ==2){//已完成
            holder.go_finish.text = "已完成"
            holder.go_finish.setBackgroundResource(R.drawable.shape_corner_5_e9ebef)
            holder.isFinish.setBackgroundResource(R.drawable.shape_circle_2037e1)
            holder.go_finish.isEnabled = false
        }


        // A tap anywhere on the row sends this task's tid. The listener is dereferenced with !!,
        // so setOnItemListener has to be called before the first tap.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mOnItemListener!!.OnItemClick(mContext!!, data.tid)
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
        fun OnItemClick(context: Context, tid: Int)
    }

    /**
     * The five TextViews are looked up once when the holder is created, so each bind only sets
     * text, visibility and backgrounds.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var isFinish: TextView = itemView.findViewById<View>(R.id.isFinish) as TextView
        internal var taskName: TextView = itemView.findViewById<View>(R.id.taskName) as TextView
        internal var freeNum: TextView = itemView.findViewById<View>(R.id.freeNum) as TextView
        internal var isShow: TextView = itemView.findViewById<View>(R.id.isShow) as TextView
        internal var go_finish: TextView = itemView.findViewById<View>(R.id.go_finish) as TextView
    }

}
