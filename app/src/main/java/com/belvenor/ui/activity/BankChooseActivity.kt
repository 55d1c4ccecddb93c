/*
 * Lets the user pick a bank from a fixed set of rows and then opens AddBankActivity for the chosen
 * bank. A tap reaches onClick, which maps the tapped view's id to a number, and chooseBankName
 * turns that number into the display name passed on. Every bank opens AddBankActivity with the
 * same arguments 0, null, null; only the name differs. The ButterKnife binding in onCreate runs
 * first, and the explicit setOnClickListener calls that follow then replace its listeners on the
 * same views.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import butterknife.ButterKnife
import butterknife.OnClick
import com.belvenor.R
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.base.ui.BaseActivity
import com.lanravia.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_bank_choose.*

class BankChooseActivity : BaseActivity<BasePresenter<*>>() {

    companion object {

        /**
         * Starts the picker with a plain intent and no extras.
         */
        fun startActivity(context: Context) {
            var intent = Intent(context, BankChooseActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_choose)
        // Binds the @OnClick method below to the listed views. It must run before the explicit
        // listener calls, which then take over.
        ButterKnife.bind(this)
        setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("银行", true, false)

        // A view holds only one click listener, so each call here replaces the one ButterKnife
        // set. Each tap therefore reaches onClick once, with no ButterKnife wrapper in between.
        bank_bos_rel.setOnClickListener(this)//上海银行
        bank_cmbc_rel.setOnClickListener(this)//民生银行
        bank_spdb_rel.setOnClickListener(this)//浦发银行
        bank_hxb_rel.setOnClickListener(this)//华夏银行
        bank_china_rel.setOnClickListener(this)//中国银行
        bank_abc_rel.setOnClickListener(this)//农业银行
        bank_icbc_rel.setOnClickListener(this)//工商银行
        bank_ccb_rel.setOnClickListener(this)//建设银行
        bank_bcm_rel.setOnClickListener(this)//交通银行
        bank_cmb_rel.setOnClickListener(this)//招商银行
        bank_ceb_rel.setOnClickListener(this)//光大
        bank_youzheng_rel.setOnClickListener(this)
        pingan.setOnClickListener(this)
        bank_xinye_rel.setOnClickListener(this)
        bank_zhongxin_rel.setOnClickListener(this)
        bank_guangfa_rel.setOnClickListener(this)
    }

    // Lists the same sixteen ids that onCreate registers by hand.
    @OnClick(
        R.id.bank_bos_rel, R.id.bank_cmbc_rel,
        R.id.bank_spdb_rel, R.id.bank_hxb_rel,
        R.id.bank_china_rel, R.id.bank_abc_rel,
        R.id.bank_icbc_rel, R.id.bank_ccb_rel,
        R.id.bank_bcm_rel, R.id.bank_ceb_rel,
        R.id.bank_cmb_rel, R.id.bank_youzheng_rel,
        R.id.pingan,
        R.id.bank_xinye_rel, R.id.bank_zhongxin_rel, R.id.bank_guangfa_rel
    )
    override fun onClick(view: View) {
        // Ids not matched by any branch do nothing. For example, a tap on bank_cmbc_rel passes 17,
        // and chooseBankName(17) returns "中国民生银行".
        when (view.id) {
            //上海银行
            (R.id.bank_bos_rel) -> {
                // The only per-bank value is the name from chooseBankName; the 0 and the two nulls
                // are the same for every bank.
                AddBankActivity.startActivity(this, 0, null, null, chooseBankName(16))
            }
            //民生银行
            (R.id.bank_cmbc_rel) -> {
                AddBankActivity.startActivity(this, 0, null, null, chooseBankName(17))
            }
            //平安
            (R.id.pingan) -> {
                AddBankActivity.startActivity(this, 0, null, null, chooseBankName(10))
            }
            //华夏
            (R.id.bank_hxb_rel) -> {
                AddBankActivity.startActivity(this, 0, null, null, chooseBankName(14))
            }
            //邮政
            (R.id.bank_youzheng_rel) -> {
                AddBankActivity.startActivity(this, 0, null, null, chooseBankName(9))
            }
            //农业
            (R.id.bank_abc_rel) -> {
                AddBankActivity.startActivity(this, 0, null, null, chooseBankName(2))
            }
            //交通
            (R.id.bank_bcm_rel) -> {
                AddBankActivity.startActivity(this, 0, null, null, chooseBankName(5))
            }
            //建设
            (R.id.bank_ccb_rel) -> {
                AddBankActivity.startActivity(this, 0, null, null, chooseBankName(4))
            }
            //招行
            (R.id.bank_cmb_rel) -> {
                AddBankActivity.startActivity(this, 0, null, null, chooseBankName(6))
            }
            //中国
            (R.id.bank_china_rel) -> {
                AddBankActivity.startActivity(this, 0, null, null, chooseBankName(1))
            }
            //光大
            (R.id.bank_ceb_rel) -> {
                AddBankActivity.startActivity(this, 0, null, null, chooseBankName(7))
            }
            //工商
            (R.id.bank_icbc_rel) -> {
                AddBankActivity.startActivity(this, 0, null, null, chooseBankName(3))
            }
            //浦发入口
            (R.id.bank_spdb_rel) -> {
                AddBankActivity.startActivity(this, 0, null, null, chooseBankName(15))
            }
            //兴业银行
            (R.id.bank_xinye_rel) -> {
                AddBankActivity.startActivity(this, 0, null, null, chooseBankName(11))
            }
            //中信银行
            (R.id.bank_zhongxin_rel) -> {
                AddBankActivity.startActivity(this, 0, null, null, chooseBankName(12))
            }
            //广发
            (R.id.bank_guangfa_rel) -> {
                AddBankActivity.startActivity(this, 0, null, null, chooseBankName(13))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // Maps 1 to 17 to a display name and returns an empty string for any other number. No branch
    // in onClick passes 8, so that entry is never chosen from this screen.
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
            else -> return ""
        }
    }
}
