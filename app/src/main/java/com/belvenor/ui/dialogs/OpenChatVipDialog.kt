/*
 * Shows a centered dialog that lists chat-membership plans in a horizontal RecyclerView, with
 * open, free-chat and close actions. The chosen plan reaches the caller through
 * onCallBackChatVipData in two ways. When a list is loaded via setData or setData_2, it fires once
 * for each permanent plan. When the user taps an item, it fires after the adapter marks that item
 * checked. The setters use views and the adapter created in onCreate, so they work only after the
 * dialog is created. Every click dismisses the dialog.
 */
package com.belvenor.ui.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvenor.R
import com.belvenor.ui.adapter.news.ChatVipListAdapter
import com.pelvalin.http.model.login.response_new.ChatMemberBean

import lanravia.dialog.BaseDialog

class OpenChatVipDialog(context: Context, private var callBackListener: DialogCallBackChatVip) : BaseDialog(context), View.OnClickListener {
    lateinit var close: ImageView
    lateinit var openVip: TextView
    lateinit var getFreeChat: TextView
    lateinit var adapter: ChatVipListAdapter
    lateinit var recyclerViewDialog: RecyclerView
    /**
     * Holds the list from the most recent setData or setData_2 call, replacing any earlier one.
     */
    var data: List<ChatMemberBean.DataBean>? = ArrayList()
    /**
     * Id of the last item with isPermanent == 1 in the latest load. If a load has none, it keeps
     * its previous value, which starts at 0. Item taps do not update it.
     */
    var mtid:Long=0
    interface DialogCallBackChatVip {
        fun onCallBackChatVip(dialog: Dialog)
        fun onCallBackGetFreeChatVip(dialog: Dialog)
        fun onCallBackChatVipData(dialog: Dialog,mtid:Long)
    }
    @SuppressLint("HandlerLeak")
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
            }
            super.handleMessage(msg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_chat_vip, null))
        close = findViewById(R.id.close)
        close.setOnClickListener(this)
        openVip = findViewById(R.id.openVip)
        openVip.setOnClickListener(this)
        getFreeChat = findViewById(R.id.getFreeChat)
        getFreeChat.setOnClickListener(this)
        recyclerViewDialog = findViewById(R.id.recyclerViewDialog)
        adapter = ChatVipListAdapter(context)
        // Horizontal and not reversed, so the plans scroll sideways in list order.
        recyclerViewDialog.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerViewDialog.adapter = adapter
        adapter.setOnItemListener(object : ChatVipListAdapter.OnItemListener {
            // The adapter's highlight moves before the caller hears of the tap. The reported mtid
            // is the tapped item's own id, which shadows the field.
            override fun OnItemClick(context: Context, pos: Int,mtid:Long) {
                adapter.setCheck(pos)
                callBackListener.onCallBackChatVipData(this@OpenChatVipDialog,mtid)
            }

        })

    }


    /**
     * Unlike setData, this leaves getFreeChat's text and visibility untouched. If several items
     * are permanent, the callback fires for each and mtid ends on the last one. For example,
     * permanent ids 5 then 9 give two callbacks and mtid 9. All callbacks run before the adapter
     * receives the list.
     */
    fun setData_2(data: List<ChatMemberBean.DataBean>): OpenChatVipDialog {
        this.data = data
        data.forEach {
            if(it.isPermanent==1){
                mtid=it.mtId
                callBackListener.onCallBackChatVipData(this,mtid)
            }
        }
        adapter.setNewData(data)
        return this
    }
    /**
     * Clears the getFreeChat text and shows it only when isShowTask, then picks the permanent plan
     * as in setData_2. Also requires onCreate first.
     */
    fun setData(data: List<ChatMemberBean.DataBean>,isShowTask:Boolean): OpenChatVipDialog {
        this.data = data
        getFreeChat.text=""
        if(isShowTask){
            getFreeChat.visibility = View.VISIBLE
        }else{
            // GONE removes the button from the layout entirely instead of leaving blank space.
            getFreeChat.visibility = View.GONE
        }
        data.forEach {
            if(it.isPermanent==1){
                mtid=it.mtId
                callBackListener.onCallBackChatVipData(this,mtid)
            }
        }
        adapter.setNewData(data)
        return this
    }

    override fun setDialogParam() {
        val window = window!!
        window.setWindowAnimations(R.style.sa_bottomWindowAnim) //添加动画
        val wm = window.windowManager
        val d = wm.defaultDisplay // 获取屏幕宽度
        val lp = window.attributes
        // For example, a 720-pixel-wide display yields a 576-pixel dialog.
        lp.width = (d.width * 0.8).toInt() // 宽度为屏幕宽度的0.8
        lp.gravity = Gravity.CENTER
        window.attributes = lp
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.openVip -> callBackListener.onCallBackChatVip(this)
            R.id.getFreeChat -> callBackListener.onCallBackGetFreeChatVip(this)
            // Close fires no callback and only falls through to dismiss.
            R.id.close -> {
            }
        }
        // Runs after every branch, so callbacks receive a dialog that is about to close.
        dismiss()
    }
}
