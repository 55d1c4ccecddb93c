/*
 * Shows the user's saved withdrawal accounts in a paged list that the user can pull to refresh or
 * load more, and lets them add, delete, set as default or withdraw to an account. The presenter
 * fetches the data and calls back through the view methods: the first page replaces the adapter
 * contents, and later pages are appended. Each tap on a row comes back from the item holder to
 * onItemClickCallBack, which starts a presenter action. A successful delete removes one row
 * locally, while a change to the default account reloads the whole list.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory
import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.holder.BankCardItemHolder
import com.belvenor.ui.presenter.BankCardPresenter
import com.belvenor.ui.view.IBankCardView
import com.pelvalin.http.model.login.response.BankListInfo
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_bank_card.*
import lanravia.dialog.LoadingDialog

class BankCardActivity : BaseActivity<BankCardPresenter>(), IBankCardView, IViewHolderFactory, BaseViewHolder.OnItemClickCallBackListener<BankListInfo.Item> {

    /**
     * The row last tapped for delete, kept so that deletSuccess knows which row to remove. A
     * second delete before the reply arrives replaces it.
     */
    private var position: Int = 0
    private var item: BankListInfo.Item? = null

    companion object {

        /**
         * Starts the screen with a plain intent and no extras.
         */
        fun startActivity(context: Context) {
            var intent = Intent(context, BankCardActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate before the presenter is created, so presenter callbacks always find an
     * adapter to fill.
     */
    lateinit var mAdapter: CustomMultiTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_card)
        setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("已添加提现账号", true, false)
        llAddBank.setOnClickListener(this)
        // The listeners dereference mPresenter when they run, not when they are set, and they fire
        // only on user gestures, after onCreate has assigned the presenter below.
        smartRefreshLayout.setOnRefreshListener {
            mPresenter!!.doRefresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            mPresenter!!.doLoadMore()
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = CustomMultiTypeAdapter(this)
        mAdapter.setViewHolderFactory(this)
        recyclerView.adapter = mAdapter
        // Created after the adapter is wired, because the refresh started two lines below delivers
        // its results into mAdapter.
        mPresenter = BankCardPresenter()
        mPresenter!!.attachView(this)
        mPresenter!!.doRefresh()
    }

    /**
     * Reloads from the first page whenever an existing instance receives a new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        mPresenter!!.doRefresh()
    }

    /**
     * Every click routed here opens the add-account screen. llAddBank is the only view registered
     * with this listener in this class.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        AddAcountActivity.startActivity(this)
    }

    override fun <V : BaseViewHolder<*>> getViewHolder(parent: ViewGroup?, viewType: Int): V {
        // Every view type gets the same holder, and registering the activity as its callback is
        // what sends row taps to onItemClickCallBack.
        return BankCardItemHolder(parent).setOnCallBackListener(this) as V
    }

    override fun getBankCardSuccess(items: Array<BankListInfo.Item>) {
        mAdapter.clear()
        // Clearing first makes a refresh replace the list rather than append to it. Both load
        // paths add items with the same type argument 1.
        mAdapter.addAll(items, 1)
    }

    override fun getBankCardMoreSuccess(items: Array<BankListInfo.Item>) {
        mAdapter.addAll(items, 1)
    }

    override fun getBankCardFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    // type: 0 = delete, 1 = set as default, 2 = withdraw to this card
    override fun onItemClickCallBack(type: Int, position: Int, t: BankListInfo.Item?) {
        // A delete's position is stored so that a later deletSuccess removes this row, whatever
        // other row is tapped before the reply.
        if (type == 0) this.position = position
        this.item = t
        when (type) {
            0 -> {
                // Throws if the holder passes a null item.
                mPresenter!!.delet(t!!.cardId)
            }
            1 -> {
                // Needs both the item and the logged-in userId from PreferUserUtils; a missing
                // userId throws here.
                mPresenter!!.setDefault(t!!, PreferUserUtils.getInstance().getLogin().userId!!)
            }
            2 -> {
                // Opens the withdraw screen directly with this card's id, bank name and number,
                // with no presenter call.
                WithDrawActivity.startActivity(this, t!!.cardId, t!!.cardBank!!,t!!.cardNo!!)
            }
        }
    }

    override fun deletSuccess() {
        mAdapter.remove(position)
    }

    override fun deletFail(fail: String) {
        ToastUtil.shortToast(fail)
    }

    /**
     * Reloads the whole list so that every row reflects the new default, instead of patching only
     * the tapped row.
     */
    override fun updateSuccess() {
        mPresenter!!.doRefresh()
    }

    override fun updateFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onShowRefresh() {

    }

    override fun onHideRefresh() {
        smartRefreshLayout.finishRefresh()
    }

    override fun onShowLoadMore() {

    }

    override fun onHideLoadMore() {
        // Ends the load-more footer animation after each page.
        smartRefreshLayout.finishLoadMore()
    }

    override fun onNoMore() {
        // Uses the same call as onHideLoadMore, so the footer still allows further load-more
        // pulls.
        smartRefreshLayout.finishLoadMore()
    }

    override fun onShow() {
        // Shown and hidden around presenter operations through the shared LoadingDialog helper.
        LoadingDialog.showLoading(this)
    }

    override fun onHide() {
        LoadingDialog.dismissLoading()
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }
}
