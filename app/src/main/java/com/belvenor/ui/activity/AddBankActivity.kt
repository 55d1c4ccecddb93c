/*
 * Screen for entering a bank card number and holder name, either adding a new card or editing an
 * existing one. A positive bank id in the intent extras selects edit mode. onCreate reads the
 * extras, fills the fields when editing, adds a watcher that splits the card number into blocks of
 * four, and attaches the presenter. A click checks that both fields are non-blank, then sends the
 * logged-in user's id to updateBank or addBank. The presenter answers through the success and fail
 * callbacks, and a successful add opens WithDrawActivity and closes this screen.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.presenter.AddBankPresenter
import com.belvenor.ui.view.IAddBankView
import com.pelvalin.http.model.login.response.BankListInfo
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_add_bank.*

import lanravia.dialog.LoadingDialog

/**
 * 描述 ：添加银行卡界面
 */
class AddBankActivity : BaseActivity<AddBankPresenter>(), IAddBankView {

    /**
     * Read only from the extras and passed to the presenter as is; it stays null when the screen
     * is opened through the one-argument startActivity.
     */
    private var mBankType: String? = null

    /**
     * getIntExtra gives 0 when the extra is missing, so this is never null after onCreate, and
     * only a value above 0 means edit mode.
     */
    private var mBankId: Int? = null
    private var mBankCard: String? = null
    private var mBankName: String? = null

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AddBankActivity::class.java))
        }

        /**
         * The extra keys here must match the ones read in onCreate.
         */
        fun startActivity(context: Context, bankId: Int, bankCard: String?, bankName: String?, bankType: String) {
            Intent(context, AddBankActivity::class.java).apply {
                putExtra("bankId", bankId)
                putExtra("bankCard", bankCard)
                putExtra("bankName", bankName)
                putExtra("bankType", bankType)
                context.startActivity(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_bank)
        setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("添加银行卡", true, false)

        // The watcher is added before the fields are filled, so a prefilled card number longer
        // than 3 characters is regrouped by it too.
        bankCardNumAddSpace(add_bank_card_num_edit)
        //获取数据
        mBankType = intent.getStringExtra("bankType")
        mBankId = intent.getIntExtra("bankId", 0)
        mBankCard = intent.getStringExtra("bankCard")
        mBankName = intent.getStringExtra("bankName")
        // In edit mode bankCard and bankName must have been passed as non-null, or the !! calls
        // below throw.
        if (mBankId!! > 0) {
            add_bank_card_num_edit.setText(mBankCard)
            add_bank_card_user_edit.setText(mBankName)
            add_bank_card_num_edit.setSelection(mBankCard!!.length)
            add_bank_card_user_edit.setSelection(mBankName!!.length)
        }
        add_card_btn.setOnClickListener(this)
        mPresenter = AddBankPresenter()
        mPresenter!!.attachView(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // The card number is sent with the grouping spaces still in it, as shown in the field.
        if (checkData()) {
            val cardNumber = add_bank_card_num_edit.text.toString()
            val userName = add_bank_card_user_edit.text.toString()
            val loginResponse = PreferUserUtils.getInstance().getLogin()
            val userId = loginResponse.userId
            if (mBankId!! > 0) {
                mPresenter!!.updateBank(mBankId, userId!!, 0, mBankType, "", userName, cardNumber)
            } else {
                mPresenter!!.addBank(userId, mBankType, userName, cardNumber, null)
            }
        }
    }


    /**
     * 判断输入是否为空
     */
    private fun checkData(): Boolean {
        val cardNumber = add_bank_card_num_edit.text.toString()
        // Trimming is only used for the empty check, so text with spaces only counts as empty, but
        // the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(cardNumber.trim())) {
            ToastUtil.shortToast("账号不能为空")
            return false
        }
        val userName = add_bank_card_user_edit.text.toString()
        if (TextUtils.isEmpty(userName.trim())) {
            ToastUtil.shortToast("姓名不能为空")
            return false
        }
        return true
    }

    /**
     * 银行卡号空格输入
     */
    protected fun bankCardNumAddSpace(mEditText: EditText) {
        mEditText.addTextChangedListener(object : TextWatcher {
            // Number of spaces in the text before the change, compared later with the spaces after
            // regrouping to move the cursor.
            internal var konggeNumberB: Int = 0
            private val buffer = StringBuffer()
            internal var onTextLength = 0
            internal var beforeTextLength = 0
            internal var isChanged = false

            internal var location = 0 // 记录光标的位置
            private var tempChar: CharArray = CharArray(0)

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                beforeTextLength = s.length
                if (buffer.isNotEmpty()) {
                    buffer.delete(0, buffer.length)
                }
                konggeNumberB = 0
                for (i in 0 until s.length) {
                    if (s[i] == ' ') {
                        konggeNumberB += 1
                    }
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onTextLength = s.length
                buffer.append(s.toString())
                // Regrouping only runs when the length changed and is above 3. When
                // afterTextChanged calls setText, this runs again while isChanged is still true,
                // which resets it to false and stops the nested pass from regrouping again.
                isChanged = if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    false
                } else {
                    true
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (isChanged) {
                    location = mEditText.selectionEnd
                    var index = 0
                    // The index only moves forward when no character was removed, so spaces next
                    // to each other are all removed.
                    while (index < buffer.length) {
                        if (buffer[index] == ' ') {
                            buffer.deleteCharAt(index)
                        } else {
                            index++
                        }
                    }
                    index = 0
                    var konggeNumberC = 0
                    while (index < buffer.length) {
                        // The positions count the spaces already inserted, so digits form groups
                        // of four. For example, "12345678" becomes "1234 5678". The loop stops at
                        // the end of the text, so "12345678" gets one space.
                        if (index == 4 || index == 9 || index == 14 || index == 19) {
                            buffer.insert(index, ' ')
                            konggeNumberC++
                        }
                        index++
                    }
                    // Example: typing the fifth digit gives "12345" with the cursor at 5, no
                    // spaces before and 1 after, so the cursor moves to 6, after "1234 5".
                    if (konggeNumberC > konggeNumberB) {
                        location += konggeNumberC - konggeNumberB
                    }
                    tempChar = CharArray(buffer.length)
                    buffer.getChars(0, buffer.length, tempChar, 0)
                    val str = buffer.toString()
                    // Keeps the cursor inside the new text, since Selection.setSelection needs a
                    // position within it.
                    if (location > str.length) {
                        location = str.length
                    } else if (location < 0) {
                        location = 0
                    }

                    mEditText.setText(str)
                    val etable = mEditText.text
                    Selection.setSelection(etable, location)
                    isChanged = false
                }
            }
        })
    }

    override fun addBankSuccess(data: BankListInfo.Item) {
        // The card id, bank and number come from the add result, and the !! calls need the bank
        // and number to be present.
        WithDrawActivity.startActivity(this, data.cardId, data.cardBank!!, data.cardNo!!)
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

    /******************************************MVP************************************/
    override fun onShow() {
        // Shown and hidden by the presenter around its requests.
        LoadingDialog.showLoading(this)
    }

    override fun onHide() {
        LoadingDialog.dismissLoading()
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

}
