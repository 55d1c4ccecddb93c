/*
 * Shows a centered dialog with a text line, a cancel button and a submit button. Cancel reports to
 * the caller's DialogCallBack, while submit opens MemberCenterActivity directly. Every click then
 * dismisses the dialog. setData writes into a view that onCreate looks up, so it must be called
 * after the dialog has been created.
 */
package com.belvenor.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.belvenor.R
import com.belvenor.ui.activity.MemberCenterActivity

import lanravia.dialog.BaseDialog

class NoTimesDialog(context: Context, private var callBackListener: DialogCallBack) : BaseDialog(context), View.OnClickListener {
    lateinit var btnCancel: Button
    lateinit var btnSubmit: Button
    lateinit var tvPhoneNumber: TextView

    interface DialogCallBack {
        fun onCallBackListener(dialog: Dialog, postion: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_no_times, null))
        btnCancel = findViewById(R.id.btnCancel)
        btnCancel.setOnClickListener(this)
        // This id comes from the lanravia.dialog library's R class, so dialog_no_times must
        // declare it, and onClick matches the same constant.
        btnSubmit = findViewById(lanravia.dialog.R.id.btnSubmit)
        btnSubmit.setOnClickListener(this)
        tvPhoneNumber = findViewById(R.id.tvPhoneNumber)
    }

    /**
     * Returns this so calls can be chained. Called before onCreate, it fails on the uninitialized
     * lateinit view.
     */
    fun setData(data: String): NoTimesDialog {
        tvPhoneNumber.text = data
        return this
    }

    override fun setDialogParam() {
        val window = window!!
        window.setWindowAnimations(R.style.sa_bottomWindowAnim) //添加动画
        val wm = window.windowManager
        val d = wm.defaultDisplay // 获取屏幕宽度
        val lp = window.attributes
        // For example, a 1080-pixel-wide display gives 864 pixels, with any fraction truncated by
        // toInt.
        lp.width = (d.width * 0.8).toInt() // 宽度为屏幕宽度的0.8
        lp.gravity = Gravity.CENTER
        window.attributes = lp
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Only cancel reaches the callback, always with position 1.
            R.id.btnCancel -> callBackListener.onCallBackListener(this, 1)
            lanravia.dialog.R.id.btnSubmit -> {
                MemberCenterActivity.startActivity(context)
            }
        }
        dismiss()
    }
}
