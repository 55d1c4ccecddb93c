/*
 * Tells a VIP user that the day's free allowance is used up, then sends them to one of two
 * activities. tvPhoneNumber is assigned in onCreate, so setData must run after the dialog has been
 * created, or the lateinit access throws. setData also stores resumeId, which both buttons
 * force-unwrap. Either button starts its activity with that id, and the dialog then dismisses
 * itself.
 */
package com.belvenor.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.belvenor.R
import com.belvenor.ui.activity.MemberAddOilActivity
import com.belvenor.ui.activity.MemberCenterActivity
import com.pelvalin.http.model.login.response.PhoneCountInfo
import lanravia.dialog.BaseDialog

class VipNoTimesDialog(context: Context) : BaseDialog(context),View.OnClickListener {
    lateinit var btnSubmit:Button
    /**
     * Set only by setData; clicking either button before setData throws on the force-unwrap in
     * onClick.
     */
    private var resumeId:Long?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vip_no_times, null)
        setContentView(contentView)



        tvPhoneNumber=findViewById(R.id.tvPhoneNumber)

        btnCancel=findViewById(R.id.btnCancel)
        btnCancel.setOnClickListener(this)
        // This id comes from lanravia.dialog.R, not com.belvenor.R, and onClick must match that
        // same id.
        btnSubmit=findViewById(lanravia.dialog.R.id.btnSubmit)
        btnSubmit.setOnClickListener(this)
    }

    lateinit var tvPhoneNumber: TextView

    lateinit var btnCancel: Button


    /**
     * Chooses the message text by data.mtType; only values 1 to 5 match, and any other value
     * leaves the text unchanged. data must be non-null. Returns this so calls can be chained.
     */
    fun setData(data: PhoneCountInfo.Data?,resumeId:Long):VipNoTimesDialog{
        this.resumeId=resumeId
        when(data!!.mtType){
            1->{
                tvPhoneNumber.text="尊贵的白银VIP用户，您今天可免费获得颜值人才手机号的份数已用完；VIP等级越高，每天可免费获得颜值人才的手机号份数越多。份数不够用？简历加油包帮您搞定，您可以购买简历加油包来增加获得颜值人才手机号的份数哟～"
            }
            2->{
                tvPhoneNumber.text="尊贵的黄金VIP用户，您今天可免费获得颜值人才手机号的份数已用完；VIP等级越高，每天可免费获得颜值人才的手机号份数越多。份数不够用？简历加油包帮您搞定，您可以购买简历加油包来增加获得颜值人才手机号的份数哟～"
            }
            3->{
                tvPhoneNumber.text="尊贵的铂金VIP用户，您今天可免费获得颜值人才手机号的份数已用完；VIP等级越高，每天可免费获得颜值人才的手机号份数越多。份数不够用？简历加油包帮您搞定，您可以购买简历加油包来增加获得颜值人才手机号的份数哟～"
            }
            4->{
                tvPhoneNumber.text="尊贵的皇冠VIP用户，您今天可免费获得颜值人才手机号的份数已用完；VIP等级越高，每天可免费获得颜值人才的手机号份数越多。份数不够用？简历加油包帮您搞定，您可以购买简历加油包来增加获得颜值人才手机号的份数哟～"
            }
            5->{
                // Unlike the other levels, the message for level 5 leaves out the sentence saying
                // that higher levels give more daily copies.
                tvPhoneNumber.text="尊贵的王者VIP用户，您今天可免费获得颜值人才手机号的份数已用完；份数不够用？简历加油包帮您搞定，您可以购买简历加油包来增加获得颜值人才手机号的份数哟～"
            }
        }
        return this
    }

    override fun setDialogParam() {


        val window: Window = getWindow()!!

        window.setWindowAnimations(R.style.sa_bottomWindowAnim)

        //设置对话框大小
        val wm: WindowManager = window.getWindowManager()
        val display: Display = wm.defaultDisplay

        val lp: WindowManager.LayoutParams = window.getAttributes()
        // Width is 85% of the display width in pixels, truncated; a 1080 px display gives 918.
        lp.width = (display.getWidth() * 0.85).toInt()

        lp.gravity = Gravity.CENTER

        window.setAttributes(lp)

    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.btnCancel->{
                // The btnCancel button does more than close: it opens MemberCenterActivity with
                // the stored resumeId.
                MemberCenterActivity.startActivity(v.context,resumeId!!)
            }
            lanravia.dialog.R.id.btnSubmit->{
                MemberAddOilActivity.startActivity(v.context,resumeId!!)
            }
        }
        // Dismiss runs after every click, including ids that match neither branch.
        dismiss()
    }
}
