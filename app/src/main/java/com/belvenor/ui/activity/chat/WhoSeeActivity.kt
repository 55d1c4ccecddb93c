/*
 * Shows a TabChatFragment under a fixed title and passes it the int "status" extra this screen was
 * started with. The fragment receives that value in its arguments under the same "status" key. The
 * back view closes the screen.
 */
package com.belvenor.ui.activity.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.belvenor.R
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.fragments.TabChatFragment
import com.lanravia.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_who_see.*

class WhoSeeActivity :
    BaseActivity<BasePresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_who_see)
        // If the extra is missing the value is 0, and the fragment gets 0.
        val status = intent.getIntExtra("status", 0)
        StatusBarUtils.onStatusBarColor(this, R.color.white)
        setTitle("消息",true,false)
        val bundle = Bundle()
        bundle.putInt("status", status)
        val tabHomeFragment = TabChatFragment()
        // The fragment and its bundle are built on every creation, but they are only added below
        // when the screen starts fresh.
        tabHomeFragment.arguments = bundle
        // A recreated screen has its fragment back already.
        if (savedInstanceState == null) {
            val maf = supportFragmentManager.beginTransaction()
            maf.add(R.id.fragment, tabHomeFragment)
            maf.commit()
        }

        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    companion object {
        /**
         * This is how callers supply status. The extra key here must match the one read in
         * onCreate.
         */
        fun startActivity(context: Context, status: Int) {
            val intent = Intent(context, WhoSeeActivity::class.java)
            intent.putExtra("status", status)
            context.startActivity(intent)
        }
    }
}
