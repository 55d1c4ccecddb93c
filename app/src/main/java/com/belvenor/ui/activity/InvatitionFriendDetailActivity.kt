/*
 * Shows the user's invitation code and up to two rows of invitation statistics, with
 * pull-to-refresh to reload them. Loading is a chain: getUserInfo runs when the screen opens and
 * on each pull. Its success callback shows the code and then asks the presenter for the detail
 * rows through getData, whose callback fills the views. The user id comes from the stored login,
 * and the identity comes from the "user" preferences. onHide also ends the refresh animation, so
 * every hidden loading state stops the pull indicator.
 */
package com.belvenor.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.presenter.InvatitionFriendDetailPresenter
import com.belvenor.ui.view.IInvatitionFriendDetailView
import com.pelvalin.http.model.login.response.InvationDetailParamInfo
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo
import com.pelvalin.http.model.login.response.PersonalCenterInfo
import com.pelvalin.http.utils.PreferUserUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

import lanravia.dialog.LoadingDialog

class InvatitionFriendDetailActivity : BaseActivity<InvatitionFriendDetailPresenter>(),
    IInvatitionFriendDetailView {
    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, InvatitionFriendDetailActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invatition_friend_detail)

        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("邀请好友获利", true, false)
        findViewById<Button>(R.id.btnInvation).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCopy).setOnClickListener(this)
        // The login and the preferences object are read once here. Each pull reuses this login and
        // reads the identity again, defaulting to 0 when none is stored.
        var login: LoginAndRegisterInfo.Data? = PreferUserUtils.getInstance().login
        val sp = getSharedPreferences("user", Context.MODE_PRIVATE)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mPresenter!!.getUserInfo(login!!.userId!!, sp.getInt("identity", 0))
            }

        })
        // The refresh listener above only runs on a user pull, which happens after the presenter
        // is attached here.
        setMPresenter(InvatitionFriendDetailPresenter())
        mPresenter!!.attachView(this)
        mPresenter!!.getUserInfo(login!!.userId!!, sp.getInt("identity", 0))
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnInvation -> {
                InvitationFrientActivity.startActivity(this)
            }
            // Copies whatever the code view currently shows. Before getInvationCodeSuccess has
            // run, that is whatever text the layout started with.
            R.id.tvCopy -> {
                var cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                var cd = ClipData.newPlainText("Label", findViewById<TextView>(R.id.tvInvationCode).text.toString())
                cmb.setPrimaryClip(cd)
                ToastUtil.shortToast("复制成功")
            }
        }
    }

    override fun getInvationCodeSuccess(data: PersonalCenterInfo.Data) {
        findViewById<TextView>(R.id.tvInvationCode).text = data.invitationCode
        // The login is read again here instead of reusing the one from onCreate. The detail rows
        // are requested only after the code has arrived.
        var login: LoginAndRegisterInfo.Data? = PreferUserUtils.getInstance().login
        mPresenter!!.getData(login!!.userId!!)
    }

    override fun getInvationCodeFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun getDataSuccess(data: Array<InvationDetailParamInfo.Item>?) {
        // Rows are filled from the front of the array. Two or more items fill both rows and ignore
        // the rest, one item fills only row 1, and an empty array leaves both rows unchanged. For
        // example, three items fill rows 1 and 2 from items 0 and 1.
        if (data!!.size >= 2) {
            val item = data[0]
            findViewById<TextView>(R.id.tvTitle1).text = item.level
            findViewById<TextView>(R.id.tvPeopleNumber1).text = item.count.toString()
            findViewById<TextView>(R.id.tvMoney1).text = item.money.toString()
            val item2 = data[1]
            findViewById<TextView>(R.id.tvTitle2).text = item2.level
            findViewById<TextView>(R.id.tvPeopleNumber2).text = item2.count.toString()
            findViewById<TextView>(R.id.tvMoney2).text = item2.money.toString()
        } else if (data.size >= 1) {
            val item = data[0]
            findViewById<TextView>(R.id.tvTitle1).text = item.level
            findViewById<TextView>(R.id.tvPeopleNumber1).text = item.count.toString()
            findViewById<TextView>(R.id.tvMoney1).text = item.money.toString()
        }
    }

    override fun getDataFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun onShow() {
        LoadingDialog.showLoading(this)
    }

    override fun onHide() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        LoadingDialog.dismissLoading()
    }
}
