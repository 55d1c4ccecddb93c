/*
 * Shows a centered dialog in which the user picks one of two payment rows and confirms the choice.
 * onCreate inflates the layout and routes every clickable view to the single onClick, which either
 * updates the selection or closes the dialog. Confirming passes the dialog and the current payType
 * to the CallBackPayChatVip listener before dismissing. setDialogParam sizes the window to a
 * fraction of the display width.
 */
package com.belvenor.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvenor.R
import lanravia.dialog.BaseDialog

/**
 * 支付弹框
 * @property callBackListener CallBackPayChatVip
 */
class OpenChatVipPayDialog(context: Context, private val callBackListener: CallBackPayChatVip)  : BaseDialog(context),
    View.OnClickListener {
    lateinit var close: ImageView
    lateinit var openVip: TextView
    /**
     * Selected payment row: 0 for llAliPay, 1 for llWXPay; it starts at 0, so confirming without
     * tapping either row reports 0.
     */
    var payType = 0
    lateinit var llAliPay:LinearLayout
    lateinit var llWXPay: LinearLayout
    /**
     * rbAliPay and rbWXPay are indicators only and get no listener, so selection changes only
     * through the row layouts.
     */
    lateinit var rbAliPay: ImageView
    lateinit var rbWXPay: ImageView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_open_chat_vip_pay, null)
        setContentView(contentView)


        // All four clickable views share this dialog as their listener, and onClick tells them
        // apart by view id.
        close=findViewById(R.id.close)
        close.setOnClickListener(this)
        openVip=findViewById(R.id.openVip)
        openVip.setOnClickListener(this)

        llAliPay = findViewById(R.id.llAliPay)
        llAliPay.setOnClickListener(this)
        llWXPay = findViewById(R.id.llWXPay)
        llWXPay.setOnClickListener(this)
        rbAliPay = findViewById(R.id.rbAliPay)
        rbWXPay = findViewById(R.id.rbWXPay)
    }

    override fun setDialogParam() {
        val window: Window = getWindow()!!

        window.setWindowAnimations(R.style.sa_bottomWindowAnim)

        //设置对话框大小
        val wm: WindowManager = window.getWindowManager()
        val display: Display = wm.defaultDisplay

        val lp: WindowManager.LayoutParams = window.getAttributes()
        // Width is 80% of the display width in pixels, truncated; a 1080 px display gives 864.
        lp.width = (display.getWidth() * 0.8).toInt()

        lp.gravity = Gravity.CENTER

        window.setAttributes(lp)
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.close -> {
                dismiss()
            }
            R.id.openVip -> {
                // The listener runs before dismiss, so it receives the still-showing dialog
                // together with the current payType.
                callBackListener.onCallBackPayChatVip(this, payType)
                dismiss()
            }
            R.id.llAliPay -> {
                // Each row sets payType and swaps both indicator images, so the tapped row shows
                // checked and the other unchecked.
                payType = 0
                rbAliPay.setImageResource(R.drawable.member_center_check)
                rbWXPay.setImageResource(R.drawable.member_center_uncheck)
            }
            R.id.llWXPay -> {
                payType = 1
                rbAliPay.setImageResource(R.drawable.member_center_uncheck)
                rbWXPay.setImageResource(R.drawable.member_center_check)
            }
        }
    }

    /**
     * The caller implements this to receive the dialog and the chosen payType when openVip is
     * tapped.
     */
    interface CallBackPayChatVip {
        fun onCallBackPayChatVip(dialog: Dialog, payType:Int)
    }
}
