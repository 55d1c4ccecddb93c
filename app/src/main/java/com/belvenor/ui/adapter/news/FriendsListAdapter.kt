/*
 * Lists chat conversations from the cn.jpush IM SDK. Each row shows the peer's nickname, a short
 * preview of the latest message, its time, the avatar, and an unread marker. setNewData replaces
 * the rows and setAddData appends more; both ignore a null list and refresh the whole view. Every
 * displayed value is read straight from the Conversation object when the row is bound. A tap is
 * passed to an optional listener with the row position, the conversation's target id and its
 * title.
 */
package com.belvenor.ui.adapter.news

import android.content.Context
import android.icu.text.SimpleDateFormat
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.UserInfo

import com.bumptech.glide.Glide
import com.belvenor.R
import com.lanravia.utils.CircleImageView

class FriendsListAdapter(context: Context) : RecyclerView.Adapter<FriendsListAdapter.MyViewHolder>() {

    private val arr: ArrayList<Conversation> = arrayListOf()

    private var mContext: Context? = null
    private var mOnItemListener: OnItemListener? = null
    private var status:Int = 0
    init {
        this.mContext = context
    }

    fun setNoData(status:Int) {
        this.status = status
        notifyDataSetChanged() // 刷新整个列表
    }

    fun setNewData(list: List<Conversation>?) {
        if(list!=null){
            arr.clear()
            arr.addAll(list)
            notifyDataSetChanged() // 刷新整个列表
        }
    }

    /**
     * Appends without checking for duplicates, so a conversation passed twice appears in two rows.
     */
    fun setAddData(list: ArrayList<Conversation>?){
        if(list!=null){
            arr.addAll(list)
            notifyDataSetChanged()
        }
    }




    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_friends_list,
                parent,
                false
            )
        )
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onBindViewHolder(holder:MyViewHolder, position: Int) {
        val   data = arr[position]
        // Any nonzero unread count shows the marker; the count itself is not displayed.
        if(data.unReadMsgCnt==0) { //未读消息 为0
            holder.isRead.visibility = View.GONE
        } else{
            holder.isRead.visibility = View.VISIBLE
        }
        // Assumes a one-to-one conversation whose target is a UserInfo; any other target type
        // throws ClassCastException here.
        val info = data.targetInfo as UserInfo
        holder.title.setText(info.nickname)

        // Matches on the string form of the latest message type. Voice, image and custom messages
        // get fixed placeholder labels, and a file message gets the same label as a video.
        if(data.latestType.toString() == "text"){
            holder.content.setText(data.latestText)
        }else if(data.latestType.toString() == "voice"){
            holder.content.setText("[语音]")
        }else if(data.latestType.toString() == "image"){
            holder.content.setText("[图片]")
        }else if(data.latestType.toString() == "video" || data.latestType.toString() == "file"){
            holder.content.setText("[视频]")
        } else if(data.latestType.toString() == "custom"){
            holder.content.setText("[自定义消息]")
        }

        holder.time.setText(getStrTime(data.lastMsgDate.toString()))

        // Loads the grey colour first so a recycled row never keeps the previous conversation's
        // avatar. If there is an avatar file with a path, the next load replaces the grey.
        Glide.with(mContext!!).load(R.color.color_999999)
            .placeholder(R.color.color_999999)
            .error(R.color.color_999999)
            .into(holder.header)
        if(data.getAvatarFile()!=null){
            if(data.avatarFile.path!=null){
                Glide.with(mContext!!).load(data.avatarFile.path)
                    .placeholder(R.color.color_999999)
                    .error(R.color.color_999999)
                    .into(holder.header)
            } else{
                Glide.with(mContext!!).load(R.color.color_999999)
                    .placeholder(R.color.color_999999)
                    .error(R.color.color_999999)
                    .into(holder.header)
            }

        }

        holder.itemView.setOnClickListener {
            // Unlike the membership adapter, a missing listener simply makes the tap do nothing.
            if(mOnItemListener!=null){
                mOnItemListener!!.onClick(mContext!!,position,data.targetId,data.title)
            }

        }

    }
    /**
     * Reads timeStamp as epoch milliseconds; non-numeric text makes toLong throw
     * NumberFormatException. The text is formatted as month/day and 24-hour time in the device's
     * default time zone. The android.icu SimpleDateFormat class needs API 24, which is the reason
     * for the RequiresApi annotation. The result is never null despite the nullable return type.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun getStrTime( timeStamp :String):String?{
        val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("MM/dd HH:mm");
        val date = java.sql.Date(timeStamp.toLong());
        val time:String = simpleDateFormat.format(date);
        return time;
    }
    override fun getItemCount(): Int {
        return arr.size
    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var header: CircleImageView = itemView.findViewById(R.id.header)
        var title: TextView = itemView.findViewById(R.id.title)
        var content: TextView = itemView.findViewById(R.id.content)
        var time: TextView = itemView.findViewById(R.id.time)
        var isRead: TextView = itemView.findViewById(R.id.isRead)

    }



    interface OnItemListener {
        fun onClick(context: Context, pos: Int,userIdJIM:String,userName:String)
    }

    fun setOnItemListener(onItemListener: OnItemListener) {
        mOnItemListener = onItemListener
    }

}
