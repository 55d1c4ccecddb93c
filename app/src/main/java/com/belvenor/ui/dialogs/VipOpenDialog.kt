/*
 * Shows a centered dialog with a phone number and cancel and submit buttons. setData fills the
 * number and stores a resume id, and submit passes that id to MemberCenterActivity before the
 * dialog closes. setData uses views bound in onCreate, so it must run after the dialog is created.
 * The id must be set before submit is tapped.
 */
package com.belvenor.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.belvenor.R
import com.belvenor.ui.activity.MemberCenterActivity
import lanravia.dialog.BaseDialog

class VipOpenDialog(context: Context) : BaseDialog(context) , View.OnClickListener{

    lateinit var tvPhoneNumber: TextView
    lateinit var btnCancel: Button
    lateinit var btnSubmit: Button




    private var resumeId: Long? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_vip_open, null))

        btnCancel = findViewById(R.id.btnCancel)
        btnCancel.setOnClickListener(this)
        btnSubmit = findViewById(R.id.btnSubmit)
        btnSubmit.setOnClickListener(this)
        tvPhoneNumber = findViewById(R.id.tvPhoneNumber)


    }

    /**
     * Returns the dialog itself so the call can be chained.
     */
    fun setData(data: String ,resumeId:Long) : VipOpenDialog{
        tvPhoneNumber.text=data
        this.resumeId=resumeId
        return this
    }

    override fun setDialogParam() {
        val dialogWindow: Window = window!!
        dialogWindow.setWindowAnimations(R.style.sa_bottomWindowAnim)
        val m = dialogWindow.windowManager
        val d = m.defaultDisplay
        val p = dialogWindow.attributes
        // Width is 80% of the display width, e.g. 1080 px becomes 864.
        p.width = (d.width * 0.8).toInt()
        p.gravity= Gravity.CENTER
        dialogWindow.attributes = p

    }

    /**
     * Every click dismisses the dialog; submit first opens the member center with the stored id.
     */
    override fun onClick(v: View?) {
        when (v!!.id){
            R.id.btnSubmit->{
                MemberCenterActivity.startActivity(context, resumeId!!)
            }
        }
        dismiss()
    }
}
