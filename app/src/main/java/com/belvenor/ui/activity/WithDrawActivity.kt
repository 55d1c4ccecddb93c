/*
 * Runs a withdrawal screen. On each resume it asks the presenter for the logged-in user's card and
 * balance, then shows either the card row or the add-account row. The user types an amount, which
 * is cut to two decimals and checked against the balance. The presenter answers through the
 * IWithDrawView callbacks, which set cardId, cardBank, cardNo and can_usermoney; the text watcher
 * and the submit button then read those fields, so an amount typed before the balance arrives is
 * compared with 0.0. Submitting sends the stored cardId through presenter.withDraw and closes the
 * screen on success.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife

import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.presenter.WithDrawPresenter
import com.belvenor.ui.view.IWithDrawView
import com.pelvalin.http.model.login.response.ChackCanOrderInfo
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

import java.text.DecimalFormat

import lanravia.dialog.LoadingDialog

class WithDrawActivity : BaseActivity<WithDrawPresenter>(), IWithDrawView {
    @BindView(R.id.account_number)
    @JvmField internal var accountNumber: TextView? = null
    @BindView(R.id.bank_type)
    @JvmField internal var bankType: TextView? = null
    @BindView(R.id.linear_account)
    @JvmField internal var linearAccount: LinearLayout? = null
    @BindView(R.id.recharge_price_detail)
    @JvmField internal var rechargePriceDetail: EditText? = null
    @BindView(R.id.with_tv_click)
    @JvmField internal var withTvClick: TextView? = null
    @BindView(R.id.with_Draw_Money)
    @JvmField internal var withDrawMoney: TextView? = null
    @BindView(R.id.linear_nodefaultaccount)
    @JvmField internal var linearNodefaultaccount: LinearLayout? = null
    @BindView(R.id.can_withdraw_money)
    @JvmField internal var canWithdrawMoney: TextView? = null
    @BindView(R.id.right_txt_name)
    @JvmField internal var rightTxtName: TextView? = null
    @BindView(R.id.wechat_price_monery)
    @JvmField internal var wechatPriceMonery: ImageView? = null
    @BindView(R.id.withdraw_img)
    @JvmField internal var withdrawImg: ImageView? = null
    @BindView(R.id.cancle_bindsina)
    @JvmField internal var cancleBindsina: Button? = null
    @BindView(R.id.can_money)
    @JvmField internal var canMoney: RelativeLayout? = null
    @BindView(R.id.widthdraw_cash_way_rel)
    @JvmField internal var widthdrawCashWayRel: RelativeLayout? = null
    /**
     * The order matters here: ButterKnife.bind needs the layout set first, and the presenter is
     * created and attached before onResume calls getData on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_draw)
        ButterKnife.bind(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("提现", true, false)
        findViewById<LinearLayout>(R.id.llNoAccount).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linear_account).setOnClickListener(this)
        findViewById<Button>(R.id.withdrawcash_button).setOnClickListener(this)
        findViewById<TextView>(R.id.with_tv_click).setOnClickListener(this)
        // Installs the amount watcher once; from then on it keeps priceNum, the fee line and the
        // submit button's enabled state in step with the field.
        setPricePoint(findViewById<EditText>(R.id.recharge_price_detail))
        mPresenter = WithDrawPresenter()
        mPresenter!!.attachView(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The card picked on another screen comes in through the extras overload of startActivity,
        // with -1 when no id is given. onResume runs after this; its reply keeps the picked card.
        setIntent(intent)
        cardId = intent!!.getIntExtra("cardId", -1)
        cardBank = intent.getStringExtra("cardBank")
        cardNo = intent.getStringExtra("cardNo")
        // The card row is filled at once, so the picked card shows before the presenter's reply
        // arrives.
        findViewById<TextView>(R.id.bank_type).text = cardBank
        findViewById<TextView>(R.id.account_number).text = cardNo
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including returns from the card and account screens, so card
        // and balance are reloaded each time; with no stored login the user is sent to
        // LoginActivity instead.
        val userInfo = PreferUserUtils.getInstance().login
        if (userInfo != null) {
            mPresenter!!.getData(userInfo?.userId!!)
        } else {
            LoginActivity.startActivity(this@WithDrawActivity)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Fills the field with the whole balance, for example 350.0 becomes "350.0"; the
            // watcher then recomputes the fee and the button state.
            R.id.with_tv_click -> findViewById<EditText>(R.id.recharge_price_detail).setText(
                can_usermoney.toString()
            )
            R.id.withdrawcash_button -> {
                // priceNum is null until the first edit, and the button is disabled while the
                // field is empty; a typed "0" or "0.00" reaches the else branch.
                if (priceNum != null && priceNum!!.toDouble() > 0) {
                    // Positive amounts under 100 are refused with the 100-yuan minimum message, so
                    // 99.5 stops here and 100 goes on.
                    if (priceNum!!.toDouble() < 100) {
                        ToastUtil.shortToast("最低提现金额为100元")
                        return
                    }
                    // cardId is whichever value onNewIntent or getWithDrawDataSuccess set last;
                    // the result comes back through withDrawSuccess or withDrawFail.
                    mPresenter!!.withDraw(cardId, priceNum!!.toDouble())
                } else {
                    ToastUtil.shortToast("提现金额需大于0")
                }
            }
            // Opens card selection; a chosen card comes back through the extras overload of
            // startActivity.
            R.id.linear_account -> BankCardActivity.startActivity(this@WithDrawActivity)
            R.id.llNoAccount -> AddAcountActivity.startActivity(this@WithDrawActivity)
        }
    }

    /**
     * Latest text of the amount field, written only by afterTextChanged; null until the field
     * first changes.
     */
    private var priceNum: String? = null
    /**
     * 设置输入数字只有两位小数点
     */
    fun setPricePoint(editText: EditText?) {
        // Each setText below fires this watcher again from inside the callback, so the corrected
        // text goes through all three rules and afterTextChanged once more.
        editText!!.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var s = s
                if (s.toString().contains(".")) {
                    // Counts the characters after the point. For "12.345" that is 6-1-2=3, so the
                    // text is cut at index 5 to "12.34" and the cursor moves to the end.
                    if (s.length - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3)
                        editText.setText(s)
                        editText.setSelection(s.length)
                    }
                }
                // A lone point becomes "0." with the cursor after it; substring(0) returns the
                // trimmed text unchanged.
                if (s.toString().trim { it <= ' ' }.substring(0) == ".") {
                    s = "0$s"
                    editText.setText(s)
                    editText.setSelection(2)
                }

                // A leading zero may only be followed by a point, so "05" is reset to "0" and the
                // rest of this call is skipped.
                if (s.toString().startsWith("0") && s.toString().trim { it <= ' ' }.length > 1) {
                    if (s.toString().substring(1, 2) != ".") {
                        editText.setText(s.subSequence(0, 1))
                        editText.setSelection(1)
                        return
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                priceNum = editText.text.toString() // not s: a setText above leaves s stale
                // Empty text resets the fee to 0.00 and disables the button. Otherwise the fee
                // shown is 1% of the amount, formatted by formatTosepara, so 150000 gives
                // "手续费:1,500.00元".
                if (priceNum == null || priceNum == "") {
                    (findViewById<TextView>(R.id.other_monery)).setText("手续费:0.00元")
                    findViewById<Button>(R.id.withdrawcash_button).setEnabled(false)
                } else {
                    (findViewById<TextView>(R.id.other_monery)).setText(
                        "手续费:" + formatTosepara(priceNum!!.toFloat() * 0.01f) + "元"
                    )
                    // can_usermoney stays 0.0 until a reply with a card arrives, so before that
                    // any positive amount is flagged as over the limit and the button stays
                    // disabled.
                    if(priceNum!!.toFloat() > can_usermoney){
                        findViewById<TextView>(R.id.can_withdraw_money).setText("超出可提现金额")
                        findViewById<TextView>(R.id.can_withdraw_money).setTextColor(resources.getColor(R.color.color_ec6834))
                        findViewById<Button>(R.id.withdrawcash_button).setEnabled(false)
                    }else{
                        findViewById<TextView>(R.id.can_withdraw_money).setText("可提现金额" + can_usermoney + "元")
                        findViewById<TextView>(R.id.can_withdraw_money).setTextColor(resources.getColor(R.color.color_333333))
                        findViewById<Button>(R.id.withdrawcash_button).setEnabled(true)
                    }
                }
            }
        })
    }

    /**
     * The presenter's message is shown and UserAuthActivity is opened, without finishing this
     * screen.
     */
    override fun getWithDrawDataUserAuth(data: String?) {
        ToastUtil.shortToast(data)
        UserAuthActivity.startActivity(this@WithDrawActivity)
    }

    override fun getWithDrawDataFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    /**
     * Card and balance state shared by the callbacks, onNewIntent and the click handler; cardId
     * starts at 0 and is the value that withDraw sends.
     */
    private var cardId: Int = 0
    private var cardBank: String? = null
    private var cardNo: String? = null
    private var can_usermoney = 0.0
    override fun getWithDrawDataSuccess(data: ChackCanOrderInfo.Data) {
        if (intent.getIntExtra("cardId", -1) > 0) { // a card picked on the account screens wins over the default
            data.cardId = intent.getIntExtra("cardId", -1); data.cardBank = intent.getStringExtra("cardBank"); data.cardNo = intent.getStringExtra("cardNo")
        }
        // The data object itself was changed above, so these fields and the shown rows agree with
        // the picked card.
        cardId = data.cardId
        cardBank = data.cardBank
        cardNo = data.cardNo
        // Only a positive cardId counts as a card. Only then is the balance shown and stored, so
        // with no card can_usermoney keeps its earlier value.
        if (data.cardId > 0) {
            findViewById<LinearLayout>(R.id.linear_account).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llNoAccount).visibility = View.GONE
            findViewById<TextView>(R.id.bank_type).text = data.cardBank
            findViewById<TextView>(R.id.account_number).text = data.cardNo
            findViewById<TextView>(R.id.with_Draw_Money).text = data.balance.toString()
            findViewById<TextView>(R.id.can_withdraw_money).text = "可提现金额" + data.balance + "元"
            can_usermoney = data.balance
        } else {
            findViewById<LinearLayout>(R.id.llNoAccount).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_account).visibility = View.GONE
        }
    }

    /**
     * Closes the screen once the request is accepted; a failure only shows a toast and keeps the
     * screen open.
     */
    override fun withDrawSuccess() {
        ToastUtil.shortToast("提交成功")
        finish()
    }

    override fun withDrawFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    /**
     * These show and dismiss the loading dialog whenever the view contract asks for it.
     */
    override fun onShow() {
        LoadingDialog.showLoading(this)
    }

    override fun onHide() {
        LoadingDialog.dismissLoading()
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }


    companion object {

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, WithDrawActivity::class.java))
        }


        /**
         * The extra keys must match those read by onNewIntent and getWithDrawDataSuccess; only a
         * cardId above 0 overrides the card the server returns.
         */
        fun startActivity(context: Context, cardId: Int, cardBank: String, cardNo: String) {
            val intent = Intent(context, WithDrawActivity::class.java)
            intent.putExtra("cardId", cardId)
            intent.putExtra("cardBank", cardBank)
            intent.putExtra("cardNo", cardNo)
            context.startActivity(intent)
        }

        /**
         * Groups thousands and keeps exactly two decimals, so 1234.5f gives "1,234.50" and 0f
         * gives "0.00".
         */
        fun formatTosepara(data: Float): String {
            val df = DecimalFormat("#,##0.00")
            return df.format(data.toDouble())
        }
    }
}
