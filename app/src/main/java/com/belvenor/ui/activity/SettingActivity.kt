/*
 * Settings screen whose five rows all send their taps to this activity's onClick, which picks an
 * action by view id. Two rows open the password and about screens, two build CommonDialog prompts
 * (only the cache one acts on confirm), and the last logs out. Logging out clears the stored
 * login, wipes the "user" preferences file except the home city, opens MainActivity, logs out of
 * JMessageClient and finishes this screen.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.ButterKnife

import cn.jpush.im.android.api.JMessageClient

import com.belvenor.R
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.base.ui.BaseActivity
import com.belvenor.customview.CommonDialog
import com.belvenor.customview.DataCleanManager
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.StatusBarUtils

class SettingActivity : BaseActivity<BasePresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // Binding and the findViewById calls below need the layout set first, or they find no
        // views.
        ButterKnife.bind(this)
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        setToolBar(toolBar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("", true, false)
        // Each row's listener is this activity, so every tap reaches onClick.
        findViewById<TextView>(R.id.btn_call_me).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_for_me).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_vision).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_crarl).setOnClickListener(this)
        findViewById<TextView>(R.id.eixt_login).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The base class handles the tap first; the id dispatch below runs after it returns.
        super.onClick(v)
        when (v.id) {
            R.id.btn_call_me -> ReSetPasswordActivity.startActivity(this)
            R.id.btn_vision -> {
                val commonDialog = CommonDialog(this)
                // Any exception while building the dialog, including from the cache size lookup,
                // is only printed, and the tap does nothing further.
                try {
                    commonDialog
                        .setMsg("已是最新版本")
                    commonDialog.setCancelButton(View.OnClickListener { commonDialog.dismiss() })
                    commonDialog.setDetermineButton(View.OnClickListener { commonDialog.dismiss() })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.btn_crarl -> {
                val commonDialog = CommonDialog(this)
                try {
                    commonDialog
                        .setMsg("是否清除缓存" + DataCleanManager.getTotalCacheSize(this))
                    commonDialog.setCancelButton(View.OnClickListener { commonDialog.dismiss() })
                    // Only the confirm button clears the cache; cancel just dismisses.
                    commonDialog.setDetermineButton(View.OnClickListener {
                        DataCleanManager.clearAllCache(this)
                        commonDialog.dismiss()
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.btn_for_me -> AboutAsActivity.startActivity(this)
            R.id.eixt_login -> {
                PreferUserUtils.getInstance().setLogin(null)
                // Keep the chosen home city across logout
                val homeCity = getSharedPreferences("user", Context.MODE_PRIVATE).getString("homeCity", "")
                // commit() writes synchronously, so the clear is stored before the home city is
                // put back on the next line.
                getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit()
                getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("homeCity", homeCity).commit()
                MainActivity.startActivity(this)
                JMessageClient.logout()
                finish()
            }
        }
    }

    companion object {

        /**
         * Explicit intent with no extras or flags.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
