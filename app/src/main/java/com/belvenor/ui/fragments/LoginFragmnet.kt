/*
 * Handles the phone-number step of login. A text watcher groups the typed digits as 3, 4 and 4
 * with spaces while keeping the cursor in place, and restyles the login button by whether the
 * field is empty. Tapping login strips the spaces, checks the length and hands the number to the
 * LoginPresenter created in onViewCreated. The ILoginView callbacks below handle the outcome:
 * success passes the stored phoneNumber to a set-password or password screen, and loading and
 * failure map to a dialog and toasts.
 */
package com.belvenor.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.belvenor.R
import com.belvenor.base.ui.BaseFragment
import com.belvenor.ui.activity.WebViewActivity
import com.belvenor.ui.presenter.LoginPresenter
import com.belvenor.ui.view.ILoginView
import com.pelvalin.http.model.login.response.RetrieveInfo
import com.lanravia.utils.ToastUtil

import lanravia.dialog.LoadingDialog

class LoginFragmnet : BaseFragment<LoginPresenter>(), ILoginView {

    /**
     * Set only by the login click, to the typed text with every space removed, and read by
     * checkLoginSuccess, so it holds the number that was submitted.
     */
    var phoneNumber: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val html = resources.getString(R.string.new_password, "《星辰求职用户注册协议和隐私政策》")
        // The agreement text comes from a string resource, with the title as its format argument,
        // and is rendered as HTML; tapping it opens the agreement page in onClick.
        requireView().findViewById<TextView>(R.id.xieyi).text = Html.fromHtml(html)
        requireView().findViewById<TextView>(R.id.xieyi).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ivbLogin).setOnClickListener(this)

        // Starts in the grey empty-field style; afterTextChanged switches it once the field has
        // text.
        requireView().findViewById<TextView>(R.id.ivbLogin).setBackgroundResource(R.drawable.shape_corner_5_999999)

        requireView().findViewById<EditText>(R.id.etPhoneNumber).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // An empty field needs no grouping, so only the button styling in afterTextChanged
                // runs.
                if (s == null || s.isEmpty()) {
                    return
                }
                // Rebuilds the text in 3-4-4 groups. Typing 1234 makes the builder reach length 4,
                // so a space goes before the 4, giving "123 4"; eleven digits end as "123 4567
                // 8901".
                val builder = StringBuilder()
                for (i in 0 until s.length) {
                    //位置3或8上的字符原样保留，其他位置上的空格跳过
                    if (i == 3 || i == 8 || s[i] != ' ') {
                        builder.append(s[i])
                        //长度达到4或9且末位不是空格时，在末位字符前插入空格
                        if ((builder.length == 4 || builder.length == 9) && builder.get(builder.length - 1) != ' ') {
                            builder.insert(builder.length - 1, ' ')
                        }
                    }
                }
                // Only a changed result is written back. setText fires this watcher again, but the
                // second pass rebuilds identical text, which ends the recursion.
                if (builder.toString() != s.toString()) {
                    //记录当前指针的位置
                    var index = start + 1
                    //判断是否是空格，之前的判断只是判断长度是否等于4或9
                    // A dropped space (e.g. typed as the 2nd character or after a full number)
                    // leaves the text shorter than start, so start may lie past its end.
                    if (start < builder.length && builder.get(start) == ' ') {
                        //判断是在新增还是在删除，如果是新增就需要加1，不是新增就需要减1
                        if (before == 0) {
                            // Typing 4 into "123" gives start 3, and the new text "123 4" has a
                            // space at index 3, so the cursor moves to 5, just after the 4.
                            index++
                        } else {
                            index--
                        }
                    } else {
                        //删除时光标前移一位
                        if (before == 1) {
                            index--
                        }
                    }
                    // setText replaces the whole content and resets the cursor, hence the
                    // setSelection that follows; minOf keeps it within the new length.
                    requireView().findViewById<EditText>(R.id.etPhoneNumber).setText(builder.toString())
                    //恢复光标位置
                    requireView().findViewById<EditText>(R.id.etPhoneNumber).setSelection(minOf(index, builder.length))
                }
            }

            override fun afterTextChanged(s: Editable?) {
                val mEditTextPhoneNumber = requireView().findViewById<EditText>(R.id.etPhoneNumber)
                // Reads the field rather than s, and runs after every edit, including the one
                // caused by setText above.
                if (TextUtils.isEmpty(mEditTextPhoneNumber.text)) {
                    requireView().findViewById<TextView>(R.id.ivbLogin)
                        .setBackgroundResource(R.drawable.shape_corner_5_999999)
                    requireView().findViewById<TextView>(R.id.ivbLogin)
                        .setTextColor(resources.getColor(R.color.color_7a849c))
                } else {
                    requireView().findViewById<TextView>(R.id.ivbLogin)
                        .setBackgroundResource(R.drawable.shape_corner_5_2037e1)
                    requireView().findViewById<TextView>(R.id.ivbLogin)
                        .setTextColor(resources.getColor(R.color.white))
                }
            }

        })

        // The presenter exists only from this point, so onClick and the callbacks rely on the view
        // having been created first.
        mPresenter = LoginPresenter()
        mPresenter!!.attachView(this)
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.xieyi -> {
                context?.let {
                    WebViewActivity.startActivity(
                        it,
                        "https://jobs.example/html/#/user-agreement",
                        "用户协议及隐私政策"
                    )
                }
            }
            R.id.ivbLogin -> {
                val etPhoneNumber = requireView().findViewById<EditText>(R.id.etPhoneNumber)
                val input = etPhoneNumber.text.toString()
                // Removes the grouping spaces added by the watcher, so only the raw characters are
                // checked and sent.
                phoneNumber = input.trim().replace(" ", "")
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.shortToast("请输入手机号")
                    return
                }
                // "123 4567 8901" becomes 12345678901, eleven characters, and goes to the
                // presenter; any other length shows a format error toast instead.
                if (phoneNumber!!.length == 11) {
                    mPresenter!!.login(phoneNumber!!)
                } else {
                    ToastUtil.shortToast("手机号码格式错误")
                }
            }
        }
    }

    override fun checkLoginSuccess(param: RetrieveInfo.Data) {
        // An isRegister of 0 routes to the set-password screen and any other value to the
        // password-entry screen; both get the submitted phoneNumber under the key "phoneNumber".
        if (param.isRegister == 0) {
            val fragmentTransaction: FragmentTransaction
            val loginSetPasswordFragment = LoginSetPasswordFragment()
            val bundle = Bundle()
            bundle.putString("phoneNumber", phoneNumber)
            loginSetPasswordFragment.arguments = bundle
            fragmentTransaction = fragmentManager!!.beginTransaction()
            fragmentTransaction.replace(R.id.llContent, loginSetPasswordFragment)
            // Adding the transaction to the back stack lets Back return to this phone-entry
            // screen.
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.commit()
        } else {
            val fragmentTransaction: FragmentTransaction
            val loginPasswordFragment = LoginPasswordFragmnet()
            val bundle = Bundle()
            bundle.putString("phoneNumber", phoneNumber)
            loginPasswordFragment.arguments = bundle
            fragmentTransaction = fragmentManager!!.beginTransaction()
            fragmentTransaction.replace(R.id.llContent, loginPasswordFragment)
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.commit()
        }
    }

    override fun checkLoginFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onHide() {
        // Closes the dialog opened by onShow.
        LoadingDialog.dismissLoading()
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun onShow() {
        LoadingDialog.showLoading(context)
    }
}
