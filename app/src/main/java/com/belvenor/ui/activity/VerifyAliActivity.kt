/*
 * Confirms an Alipay account passed in by intent and asks for the holder's name, then saves it
 * through AddBankPresenter as a card record named by code 8. A positive bankId extra switches to
 * edit mode: the name field is prefilled and updateBank is called instead of addBank. After a
 * successful add, WithDrawActivity opens with the returned card and this screen finishes.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.presenter.AddBankPresenter
import com.belvenor.ui.view.IAddBankView
import com.pelvalin.http.model.login.response.BankListInfo
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

import lanravia.dialog.LoadingDialog

class VerifyAliActivity : BaseActivity<AddBankPresenter>(), IAddBankView {
    /**
     * Comes from the "card" extra; checkData refuses to submit while it is null or empty.
     */
    private var mCard: String? = null
    /**
     * Defaults to 0 when the extra is absent, which selects add mode; any value above 0 selects
     * update.
     */
    private var mBankId: Int = 0
    private var mBankName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_ali)
        setToolBar(findViewById(R.id.toolbar))
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("验证", true, false)
        mCard=intent.getStringExtra("card")
        var name=findViewById<TextView>(R.id.verify_alipaynumber)
        name.text="支付宝账号" +mCard+"已验证成功"
        mBankId = intent.getIntExtra("bankId", 0)
        mBankName = intent.getStringExtra("bankName")
        // Only the four-argument launcher sets bankId, and it always sets bankName as well, so the
        // `!!` relies on that launcher being used.
        if(mBankId>0){
            findViewById<EditText>(R.id.add_alipay_card_num_edit).setText(mBankName)
            // Puts the cursor after the prefilled name.
            findViewById<EditText>(R.id.add_alipay_card_num_edit).setSelection(mBankName!!.length)
        }
        findViewById<Button>(R.id.add_alipay_card_btn).setOnClickListener(this)
        mPresenter = AddBankPresenter()
        mPresenter!!.attachView(this)

    }

    companion object {
        fun startActivity(context: Context, card: String) {
            val intent = Intent(context, VerifyAliActivity::class.java)
            intent.putExtra("card", card)
            context.startActivity(intent)
        }
        /**
         * Edit-mode launcher: supplies the existing record id and name for prefilling and
         * updateBank.
         */
        fun startActivity(context: Context, card: String,bankId:Int,bankName:String){
            val intent=Intent(context, VerifyAliActivity::class.java)
            intent.putExtra("card", card)
            intent.putExtra("bankId", bankId)
            intent.putExtra("bankName", bankName)
            context.startActivity(intent)
        }
    }

    /**
     * The submit button is the only view this activity gives this listener, so no id check is
     * made.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (checkData()) {
            val name: String = findViewById<EditText>(R.id.add_alipay_card_num_edit).text.toString()
            val login: LoginAndRegisterInfo.Data = PreferUserUtils.getInstance().getLogin()
            // Code 8 maps to "支付宝" in chooseBankName, so both calls label the record as Alipay.
            val type = 8
            //调用添加银行卡接口
            if (mBankId > 0) {
                // Update keeps the record id from the intent and sends the current name together
                // with the account from the intent.
                mPresenter!!.updateBank(mBankId, login.userId!!, 0, chooseBankName(type), "", name, mCard)

            } else {
                // Add sends the userId without `!!`, and null as the last argument.
                mPresenter!!.addBank(login.userId, chooseBankName(type), name, mCard, null)

            }
        }
    }

    /**
     * Returns false after the first failed check, with its toast: an empty name first, then a
     * missing account.
     */
    private fun checkData(): Boolean {
        val value =
                findViewById<EditText>(R.id.add_alipay_card_num_edit).text.toString()
        // Strips characters at or below ' ' from both ends. For example "  Li Lei " becomes
        // "Li Lei", and whitespace-only input becomes an empty string.
        if (TextUtils.isEmpty(value.trim { it <= ' ' })) {
            ToastUtil.shortToast("姓名不能为空")
            return false
        }

        if (TextUtils.isEmpty(mCard)) {
            ToastUtil.shortToast("请填写正确的支付宝账号")
            return false
        }

        return true
    }

    /**
     * Forwards the new record's id, bank name and number to the withdraw screen, then finishes so
     * Back skips this form.
     */
    override fun addBankSuccess(data: BankListInfo.Item) {
        WithDrawActivity.startActivity(
                this,
                data.cardId,
                data.cardBank!!,
                data.cardNo!!
        )
        finish()
    }

    override fun addBankFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun updateBankSuccess() {
    }

    override fun updateBankFail(fail: String?) {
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
    /**
     * Maps codes 1–17 to fixed names; any other code, such as 0 or 18, returns "".
     */
    fun chooseBankName(num: Int): String {
        when (num) {
            1 -> return "中国银行"
            2 -> return "中国农业银行"
            3 -> return "中国工商银行"
            4 -> return "中国建设银行"
            5 -> return "中国交通银行"
            6 -> return "中国招商银行"
            7 -> return "中国光大银行"
            8 -> return "支付宝"
            9 -> return "中国邮政储蓄银行"
            10 -> return "平安银行"
            11 -> return "兴业银行"
            12 -> return "中信银行"
            13 -> return "广发银行"
            14 -> return "华夏银行"
            15 -> return "浦发银行"
            16 -> return "上海银行"
            17 -> return "中国民生银行"
            else -> {
                return ""
            }
        }
    }
}
