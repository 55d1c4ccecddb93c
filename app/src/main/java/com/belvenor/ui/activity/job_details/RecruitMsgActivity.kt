/*
 * Shows the recruit messages for one user, whose id and screen title arrive as intent extras.
 * onCreate attaches a fresh RecruitMsgPresenter to this view, and then initView sends the request
 * and wires the RecyclerView to a RecruitMsgAdapter. The presenter reports back through the
 * IMainView callbacks. onSuccess switches between an empty-state layout and the list, so it relies
 * on initView having already assigned recruitMsgAdapter.
 */
package com.belvenor.ui.activity.job_details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.base.view.IView
import com.belvenor.ui.adapter.boss.RecruitMsgAdapter
import com.belvenor.ui.presenter.RecruitMsgPresenter
import com.belvenor.ui.view.IMainView
import com.pelvalin.http.model.login.response_new.RecruitMsgBean
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

class RecruitMsgActivity : BaseActivity<RecruitMsgPresenter>(), IMainView {
    lateinit var recruitMsgAdapter: RecruitMsgAdapter
    var title: String? = null
    var userId: String?=null
    /**
     * Results that are not a RecruitMsgBean are ignored. An empty data list shows the noData
     * layout and hides the list. Any other list is handed to the adapter as its new content.
     */
    override fun onSuccess(o: Any) {
        if(o is RecruitMsgBean){
            val data = o.data
            if(data.size==0){
                findViewById<RelativeLayout>(R.id.noData).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            } else{
                findViewById<RelativeLayout>(R.id.noData).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                recruitMsgAdapter.setNewData(data)
            }

        }
    }

    /**
     * Both error callbacks do the same thing and only show the message as a short toast.
     */
    override fun onErr(errMsg: String) {
       ToastUtil.shortToast(errMsg)
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    companion object {
        /**
         * The "title" and "userId" extra keys must match the keys that initView reads back.
         */
        fun startActivity(
            context: Context, userId: String, title: String
        ) {
            val intent =
                Intent(context, RecruitMsgActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recruit_msg)
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        // The presenter must exist and be attached here because initView dereferences it with !!.
        mPresenter = RecruitMsgPresenter()
        mPresenter!!.attachView(this)
        initView()
    }

    private fun initView() {
        title = intent.getStringExtra("title")
        userId = intent.getStringExtra("userId")
        // Throws if the activity was started without a "title" extra, because of the !!.
        setTitle(title!!,true,false)
        // userId may be null here if the extra is missing, and it is passed on as is.
        mPresenter!!.recruitMsg("2",userId)
        recruitMsgAdapter = RecruitMsgAdapter(this)
        var linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = recruitMsgAdapter
    }
}
