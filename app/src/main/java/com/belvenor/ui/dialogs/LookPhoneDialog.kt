/*
 * Shows a contact's userName and wxName in a centered dialog and hides the row of whichever value
 * is empty. The user can tap the number to open the dialer or copy wxName to the clipboard.
 * setData fills views that onCreate looks up, so it must run after the dialog is created. It must
 * also run before any click, because onClick reads data with !!. isLast decides whether the submit
 * button opens MemberCenterActivity or only closes the dialog, and every click that onClick
 * handles ends by dismissing it.
 */
package com.belvenor.ui.dialogs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.belvenor.R
import com.belvenor.ui.activity.MemberCenterActivity
import com.pelvalin.http.model.login.response.LookPhoneInfo
import com.lanravia.utils.ToastUtil

import lanravia.dialog.BaseDialog

class LookPhoneDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    lateinit var tvPhoneNumber: TextView
    lateinit var llPhone: LinearLayout
    lateinit var tvWX: TextView
    lateinit var llWx: LinearLayout
    lateinit var btnSubmit: Button
    var data: LookPhoneInfo.Data? = null
    lateinit var tvCopy: TextView
    lateinit var tvLastTime: TextView
    /**
     * Set only by setData. While it is false, tapping btnSubmit just dismisses the dialog.
     */
    private var isLast = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_look_phone, null))
        tvPhoneNumber = findViewById(R.id.tvPhoneNumber)
        llPhone = findViewById(R.id.llPhone)
        tvPhoneNumber.setOnClickListener(this)
        tvWX = findViewById(R.id.tvWX)
        llWx = findViewById(R.id.llWx)
        // btnSubmit's id comes from the lanravia.dialog resources, not this app's R, so onClick
        // matches it by that same id.
        btnSubmit = findViewById(lanravia.dialog.R.id.btnSubmit)
        btnSubmit.setOnClickListener(this)
        tvCopy = findViewById(R.id.tvCopy)
        tvCopy.setOnClickListener(this)
        tvLastTime = findViewById(R.id.tvLastTime)
    }

    fun setData(data: LookPhoneInfo.Data, isLast: Boolean): LookPhoneDialog {
        this.data = data
        this.isLast = isLast
        if (!TextUtils.isEmpty(data.userName)) {
            tvPhoneNumber.text = data.userName
            llPhone.visibility = View.VISIBLE
        } else {
            llPhone.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(data.wxName)) {
            tvWX.text = data.wxName
            llWx.visibility = View.VISIBLE
        } else {
            llWx.visibility = View.GONE
        }
        // When isLast is true, the button is relabelled and tvLastTime is shown. Otherwise the
        // button keeps its text but gets a transparent background and the color_004ec5 text color.
        if (isLast) {
            btnSubmit.text = "续费"
            tvLastTime.visibility = View.VISIBLE
        } else {
            tvLastTime.visibility = View.GONE
            btnSubmit.setBackgroundColor(context.resources.getColor(R.color.c_transparent))
            btnSubmit.setTextColor(context.resources.getColor(R.color.color_004ec5))
        }
        return this
    }

    override fun setDialogParam() {
        window!!.apply {
            setWindowAnimations(R.style.sa_bottomWindowAnim)
            val manager = windowManager
            val defaultDisplay = manager.defaultDisplay// 获取屏幕宽、高用
            val window = window
            val layoutParams = window!!.attributes
            layoutParams.width = (defaultDisplay.width * 0.80).toInt()
            layoutParams.gravity = Gravity.CENTER
            setAttributes(layoutParams)
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // There is no else branch here: when isLast is false, this case does nothing and falls
            // through to dismiss().
            lanravia.dialog.R.id.btnSubmit -> {
                if (isLast) {
                    MemberCenterActivity.startActivity(context)
                }
            }
            R.id.tvCopy -> {
                val systemService = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("Label", data!!.wxName)
                systemService.setPrimaryClip(clipData)
                ToastUtil.shortToast("复制成功")
            }
            R.id.tvPhoneNumber -> {
                val intent = Intent()
                intent.action = Intent.ACTION_DIAL
                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does
                // not place the call.
                intent.data = Uri.parse("tel:${data!!.userName}")
                v!!.context.startActivity(intent)
            }
        }
        // Reached after every branch, so copying, dialing or tapping the button always closes the
        // dialog.
        dismiss()
    }
}
