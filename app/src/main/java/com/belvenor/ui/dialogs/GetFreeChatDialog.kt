/*
 * Shows a centered dialog with a vertical list of task entries and passes the tid of a tapped
 * entry, along with the dialog itself, to the caller's callback. onCreate inflates the layout and
 * builds the adapter, and setData_2 then feeds the list straight into that adapter. Because of
 * this, setData_2 only works once the dialog has been created. The close icon dismisses the
 * dialog, and setDialogParam sizes the window to 80 percent of the screen width.
 */
package com.belvenor.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvenor.R
import com.belvenor.ui.adapter.news.GetFreeChatVipListAdapter
import com.pelvalin.http.model.login.response_new.TaskListBean

import lanravia.dialog.BaseDialog

class GetFreeChatDialog (context: Context, private var callBackListener: CallBackGetFreeChat ) : BaseDialog(context), View.OnClickListener {

    lateinit var close: ImageView
    lateinit var recyclerViewDialog: RecyclerView
    /**
     * Keeps the last list given to setData_2. What is shown on screen comes from the adapter, not
     * from this field.
     */
    var data:List<TaskListBean.DataBean> ?= mutableListOf()
    lateinit var adapter: GetFreeChatVipListAdapter
    var payType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_get_free_chat, null))
        close =  findViewById(R.id.close)
        close.setOnClickListener(this)
        recyclerViewDialog =  findViewById(R.id.recyclerView)
        adapter = GetFreeChatVipListAdapter(context)
        recyclerViewDialog.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerViewDialog.adapter = adapter
        adapter.setOnItemListener(object : GetFreeChatVipListAdapter.OnItemListener {
            // Passing this@GetFreeChatDialog lets the listener dismiss or reuse the dialog after a
            // choice. Tapping an entry does not close the dialog by itself.
            override fun OnItemClick(context: Context, tid: Int) {
                callBackListener.onCallBackGetFreeChat(this@GetFreeChatDialog, tid)
            }
        })

    }

    /**
     * Returns the dialog so calls can be chained. It throws if called before onCreate, because
     * adapter is lateinit and only set there.
     */
    fun setData_2(data:List<TaskListBean.DataBean>):GetFreeChatDialog{
        this.data = data
        adapter.setNewData(data)
        return this
    }
    override fun setDialogParam() {
        window!!.apply {
            setWindowAnimations(R.style.sa_bottomWindowAnim)
            val manager = windowManager
            val defaultDisplay = manager.defaultDisplay// 获取屏幕宽、高用
            val window = window
            val layoutParams = window!!.attributes
            // For example, a display 1080 pixels wide gives 1080 × 0.80 = 864 pixels.
            layoutParams.width = (defaultDisplay.width * 0.80).toInt()
            layoutParams.gravity = Gravity.CENTER
            window.attributes = layoutParams
        }
    }

    override fun onClick(v: View?) {

       if (v!!.id == R.id.close){
            dismiss()
        }
    }

    interface CallBackGetFreeChat{
        fun onCallBackGetFreeChat(dialog: Dialog, tid: Int)
    }
}
