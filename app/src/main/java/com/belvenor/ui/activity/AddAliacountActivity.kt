/*
 * Collects an account number for withdrawal and forwards it to VerifyAliActivity. Launched bare,
 * the screen starts empty. Launched with bankId, bankCard and bankName extras, it prefills the
 * field and passes the id and name on. A button click validates the text, picks the
 * VerifyAliActivity overload by whether mBankId is positive, and then finishes.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.widget.Toolbar

import com.belvenor.R
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.base.ui.BaseActivity
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

class AddAliacountActivity : BaseActivity<BasePresenter<*>>() {
    /**
     * Stays 0 when no bankId extra was sent, which selects the new-account path in both onCreate
     * and onClick.
     */
    private var mBankId = 0
    private var mBankCard: String?=null
    private var mBankName:String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_aliacount)
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        this.setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this,R.color.color_ffffff)
        setTitle("提现账号", true, false)
        mBankId = intent.getIntExtra("bankId",0)
        mBankCard = intent.getStringExtra("bankCard")
        mBankName= intent.getStringExtra("bankName")
        if (mBankId > 0) {
            findViewById<EditText>(R.id.add_alipay_card_num_edit).setText(mBankCard)
            // Moves the cursor to the end of the prefilled text; the !! requires a bankCard extra
            // whenever bankId is positive.
            findViewById<EditText>(R.id.add_alipay_card_num_edit).setSelection(mBankCard!!.length)
        }
        findViewById<Button>(R.id.add_alipay_card_btn).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Only the submit button is registered, so every click that reaches here is a submit
        // attempt.
        if (checkData()) {
            if (mBankId > 0){
                VerifyAliActivity.startActivity(this,
                    findViewById<EditText>(R.id.add_alipay_card_num_edit).text.toString(),
                    mBankId,mBankName!!)
            } else {
                VerifyAliActivity.startActivity(this,
                    findViewById<EditText>(R.id.add_alipay_card_num_edit).text.toString())
            }
            // Finishing removes this screen, so backing out of the verify screen skips past it.
            finish()
        }
    }
    private fun checkData(): Boolean {
        val money = findViewById<EditText>(R.id.add_alipay_card_num_edit).text.toString()
        // Trim leading and trailing whitespace before checking for emptiness
        if (TextUtils.isEmpty(money.trim { it <= ' ' })) {
            ToastUtil.shortToast("价格不能为空")
            return false
        } else {
            return true
        }
    }
    companion object {
        fun startActivity(context: Context) {
            var intent = Intent(context, AddAliacountActivity::class.java)
            context.startActivity(intent)
        }
        /**
         * Prefills an existing account; the extras are only used when bankId is positive.
         */
        fun startActivity(context: Context,bankId: Int,bankCard:String,bankName:String) {
            var intent = Intent(context, AddAliacountActivity::class.java)
            intent.putExtra("bankId",bankId)
            intent.putExtra("bankCard",bankCard)
            intent.putExtra("bankName",bankName)
            context.startActivity(intent)
        }
    }
}
