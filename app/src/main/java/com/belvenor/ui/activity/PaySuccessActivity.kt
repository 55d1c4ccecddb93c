/*
 * Shows the screen that confirms a membership purchase. onCreate sets up the toolbar and title,
 * logs an analytics event and attaches a PaySuccessPresenter. It then asks the presenter for the
 * logged-in user's info. The presenter reports back through the IPaySuccessView callbacks: success
 * writes the validity time into the layout, failure and errors show a toast, and onShow/onHide
 * open and close a loading dialog. A click on the button closes the screen.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.presenter.PaySuccessPresenter
import com.belvenor.ui.view.IPaySuccessView
import com.pelvalin.http.model.login.response.PersonalCenterInfo
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil
import com.umeng.analytics.MobclickAgent

import lanravia.dialog.LoadingDialog

class PaySuccessActivity : BaseActivity<PaySuccessPresenter>(), IPaySuccessView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_success)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolBar(toolbar)
        setTitle("会员开通成功", true, false)
        MobclickAgent.onEvent(this, "pay_sucess")
        findViewById<TextView>(R.id.tvLookCanect).setOnClickListener(this)
        // The presenter must be set and attached before getUserInfo runs, because its results come
        // back through this activity's view callbacks.
        setMPresenter(PaySuccessPresenter())
        mPresenter!!.attachView(this)
        val user = PreferUserUtils.getInstance().login
        // userId!! throws if the stored login has no userId, so this screen assumes a user is
        // logged in.
        mPresenter!!.getUserInfo(user.userId!!)
    }


    /**
     * Every click that reaches this method closes the activity once the base click handling has
     * run.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        finish()
    }


    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PaySuccessActivity::class.java))
        }

    }


    override fun getUserInfoSuccess(data: PersonalCenterInfo.Data) {
        if (data.compStatus == 2) {
            findViewById<TextView>(R.id.tvTitle).text = "恭喜开通会员成功！"

        } else {
            findViewById<TextView>(R.id.tvTitle).text = "恭喜开通会员成功！"
        }
        // effectiveTime is shown exactly as the server returns it, with no date formatting.
        findViewById<TextView>(R.id.tvTime).text = "会员有效期：${data.effectiveTime}"
    }

    override fun getUserInfoFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onShow() {
        LoadingDialog.showLoading(this)
    }

    override fun onHide() {
        LoadingDialog.dismissLoading()
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }
}
