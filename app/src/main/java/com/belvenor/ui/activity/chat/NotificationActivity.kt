/*
 * Shows the logged-in user's notice list under the title "通知". onCreate first writes isShowIsRead
 * as false into the "user" preferences. initView then creates and attaches SwitchIdPresenter, sets
 * up the list and requests notices for the stored user id. initClick attaches the item listener
 * that opens a notice's URL. Results return through onSuccess for a NoticeListBean, or through
 * onErr and onError, which show toasts.
 */
package com.belvenor.ui.activity.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.adapter.news.NoticeListAdapter
import com.belvenor.ui.presenter.SwitchIdPresenter
import com.belvenor.ui.view.IMainView
import com.pelvalin.http.model.login.response_new.NoticeListBean
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_notification.*

class NotificationActivity : BaseActivity<SwitchIdPresenter>(),
    IMainView {

    private var adapter: NoticeListAdapter? = null
    private var mToolbar: Toolbar? = null
    // Minimum gap in milliseconds between calls that isFastClick1000 accepts.
    private val MIN_CLICK_DELAY_TIME = 2000
    // Starting at 0 means the first check always passes, because the current epoch time is far
    // larger than 2000.
    private var lastClickTime = 0L

    // Only a NoticeListBean is handled and other result types are ignored; an empty list shows
    // noData and leaves the adapter's rows unchanged.
    override fun onSuccess(o: Any) {
        if (o is NoticeListBean) {
            val data = o.data
            if (data.size == 0) {
                noData.visibility = View.VISIBLE
            } else {
                noData.visibility = View.GONE
                adapter?.setNewData(data)
            }
        }
    }

    override fun onErr(errMsg: String) {
        ToastUtil.shortToast(errMsg)
    }

    /**
     * 加载数据失败回调
     */
    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("通知", true, false)
        val shared = getSharedPreferences("user", Context.MODE_PRIVATE)
        // commit writes synchronously, so the flag is already stored as false before the list is
        // loaded.
        shared.edit().putBoolean("isShowIsRead", false).commit()
        initView()
        initClick()
    }

    // Returns true only when at least 2000 ms have passed since the previous call, and it records
    // every call, even a rejected one. Calls at 10000, 11500, 13000 and 15000 ms give true, false,
    // false, true, because 13000 is only 1500 ms after 11500.
    fun isFastClick1000(): Boolean {
        var flag = true
        val currentClickTime = System.currentTimeMillis()
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true
        } else {
            flag = false
        }
        lastClickTime = currentClickTime
        return flag
    }

    fun initClick() {
        // initClick runs once from onCreate, so this check passes on that first call.
        if (!isFastClick1000())
            return
        // The adapter is already set here, because onCreate calls initView before initClick.
        adapter?.setOnItemListener(NotificationActivityItemListener())
    }

    fun initView() {
        val user = PreferUserUtils.getInstance().login
        mPresenter = SwitchIdPresenter()
        mPresenter!!.attachView(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = NoticeListAdapter(this)
        recyclerView.adapter = adapter
        val userId = user.userId
        // A missing userId is passed as null rather than as a string.
        mPresenter!!.getNoticeList(userId?.toString())
    }

    override fun onHide() {
    }

    override fun onShow() {
    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, NotificationActivity::class.java)
            context.startActivity(intent)
        }
    }
}
