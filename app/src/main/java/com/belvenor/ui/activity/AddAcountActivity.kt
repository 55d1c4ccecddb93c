/*
 * Lets the user pick a withdrawal account type from two rows. One row opens BankChooseActivity and
 * the other opens AddAliacountActivity, each through its companion launcher. onClick never calls
 * finish, so this screen stays on the back stack after either choice.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar

import com.belvenor.R
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.base.ui.BaseActivity
import com.lanravia.utils.StatusBarUtils

class AddAcountActivity : BaseActivity<BasePresenter<*>>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_acount)
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        this.setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("选择提现方式", true, false)
        findViewById<LinearLayout>(R.id.add_alipay_account).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.add_bank_account).setOnClickListener(this)

    }

    override fun onClick(v: View) {
        super.onClick(v)
        // The alipay row uses the no-argument launcher, so the next screen opens with an empty
        // field.
        when (v.id) {
            R.id.add_bank_account -> BankChooseActivity.startActivity(this)
            R.id.add_alipay_account -> AddAliacountActivity.startActivity(this)
        }

    }

    companion object {
        /**
         * No extras are passed, and this screen reads nothing from its intent.
         */
        fun startActivity(context: Context) {
            var intent = Intent(context, AddAcountActivity::class.java)
            context.startActivity(intent)
        }
    }
}
