/*
 * Shows a paged chat list inside a pull-to-refresh layout, filtered by a list type (1 for
 * recommend, 2 for newest) and a find status (1 or 2) chosen with radio buttons. Each filter
 * change, pull-down or retry re-reads the stored login, pushes user id, type and findStatus into
 * TabChatPresenter and asks it to refresh. Load-more asks the presenter for the next page with the
 * values it already holds. The presenter answers through the ITabChatView callbacks, which fill
 * the multi-type adapter using the current type as view type and append a footer of type 5 when
 * nothing more comes. onViewCreated must attach listeners and create the presenter before any
 * radio change can reach mPresenter.
 */
package com.belvenor.ui.fragments

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.belvenor.R
import com.belvenor.base.ui.BaseFragment
import com.belvenor.customview.CommonStatusView
import com.belvenor.ui.holder.ChatItemHolder
import com.belvenor.ui.holder.ChatNoMoreHolder
import com.belvenor.ui.presenter.TabChatPresenter
import com.belvenor.ui.view.ITabChatView
import com.pelvalin.http.model.login.response.ChatInfo
import com.pelvalin.http.model.login.response.CityListInfo
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo
import com.pelvalin.http.utils.PreferUserUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lanravia.utils.ToastUtil

/**
 *聊吧
 */
class TabChatFragment : BaseFragment<TabChatPresenter>(),
    RadioGroup.OnCheckedChangeListener,
    IViewHolderFactory, ITabChatView,
    BaseViewHolder.OnItemClickCallBackListener<Any> {
    lateinit var mAdapter: CustomMultiTypeAdapter
    /**
     * List type sent to the presenter and used as adapter view type: 1 when rbRecommend is chosen,
     * 2 for rbNewest; onViewCreated seeds it from the status argument.
     */
    var type = 1
    var login: LoginAndRegisterInfo.Data? = PreferUserUtils.getInstance().getLogin()
    /**
     * Second filter: 0 until a find-status button fires, then 1 for rbNoHave and 2 for rbHave.
     */
    var findStatus = 0

    /**
     * Null when the fragment has no arguments, which, like any nonzero value, takes the type 1
     * path; a Bundle without the key yields 0.
     */
    var status: Int ? = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tab_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        status=arguments?.getInt("status")

        // Status 0 hides the rbTabChat group and starts with type 2; otherwise the group is shown
        // and type starts at 1.
        if (status==0)
        {
            this.view!!.findViewById<RadioGroup>(R.id.rbTabChat).visibility=View.GONE
            type=2
        }else{
            this.view!!.findViewById<RadioGroup>(R.id.rbTabChat).visibility=View.VISIBLE
            type=1
        }
        // Pull-down re-reads the login and resends all three parameters, so a refresh always uses
        // the current filters; with no stored login no request is made.
        this.view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            login=PreferUserUtils.getInstance().getLogin()
            if(login!=null)
            {
                mPresenter!!.setParam(login!!.userId!!, type, findStatus)
                mPresenter!!.doRefresh()
            }
        }
        // Load-more sends nothing new: the presenter pages with whatever setParam last stored.
        this.view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            mPresenter!!.doLoadMore()
        }

        // Retry on the status view repeats the same refresh as pull-down.
        this.view!!.findViewById<CommonStatusView>(R.id.statusView).setOnRetryClickListener {
            login=PreferUserUtils.getInstance().getLogin()
            if(login!=null)
            {
                mPresenter!!.setParam(login!!.userId!!, type, findStatus)
                mPresenter!!.doRefresh()
            }
        }


        // Checked before the change listeners are attached below, so this only sets the starting
        // button and triggers neither a request nor the text-size swap.
        this.view!!.findViewById<RadioButton>(if (type == 2) R.id.rbNewest else R.id.rbRecommend).isChecked = true
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(
            context
        )
        mAdapter = CustomMultiTypeAdapter(context)
        mAdapter.setViewHolderFactory(this)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        this.view!!.findViewById<RadioGroup>(R.id.rbTabHome)
            .setOnCheckedChangeListener(this)
        this.view!!.findViewById<RadioGroup>(R.id.rbTabChat)
            .setOnCheckedChangeListener(this)

        // Created after the listeners are set but before rbNoHave is checked, because that check
        // fires onCheckedChanged, which dereferences mPresenter.
        mPresenter = TabChatPresenter()
        mPresenter!!.attachView(this)

        // When this changes the checked state it drives the first load: the callback sets
        // findStatus to 1 and refreshes with the type chosen above.
        this.view!!.findViewById<RadioButton>(R.id.rbNoHave).isChecked=true
    }

    override fun onClick(v: View) {
        super.onClick(v)
    }

    /**
     * Both radio groups share this listener, so checkedId alone picks the branch. The type
     * branches also swap text sizes (text_size_15 for the selected button, text_size_13 for the
     * other) and toggle rbTabChat. Every branch reloads from the start with the new parameters;
     * for example, tapping rbHave while on newest sends type 2 and findStatus 2.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rbNewest -> {
                type = 2
                view!!.findViewById<RadioGroup>(R.id.rbTabChat).visibility=View.GONE
                view!!.findViewById<RadioButton>(R.id.rbRecommend).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.text_size_13)
                )
                view!!.findViewById<RadioButton>(R.id.rbNewest).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.text_size_15)
                )
                login=PreferUserUtils.getInstance().getLogin()
                if(login!=null) {
                    mPresenter!!.setParam(login!!.userId!!, type, findStatus)
                    mPresenter!!.doRefresh()
                }
            }
            R.id.rbRecommend -> {
                type = 1
                view!!.findViewById<RadioGroup>(R.id.rbTabChat).visibility=View.VISIBLE
                view!!.findViewById<RadioButton>(R.id.rbRecommend).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.text_size_15)
                )
                view!!.findViewById<RadioButton>(R.id.rbNewest).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.text_size_13)
                )
                login=PreferUserUtils.getInstance().getLogin()
                if(login!=null) {
                    mPresenter!!.setParam(login!!.userId!!, type, findStatus)
                    mPresenter!!.doRefresh()
                }
            }
                //新选择
                R.id.rbHave->
                {
                    findStatus = 2
                    login=PreferUserUtils.getInstance().getLogin()
                    if(login!=null) {
                        mPresenter!!.setParam(login!!.userId!!, type, findStatus)
                        mPresenter!!.doRefresh()

                    }
                }
            R.id.rbNoHave->{
                findStatus = 1
                login=PreferUserUtils.getInstance().getLogin()
                if(login!=null) {
                    mPresenter!!.setParam(login!!.userId!!, type, findStatus)
                    mPresenter!!.doRefresh()
                }
            }
        }
    }


    /**
     * Chat rows use their list type (1 or 2) as view type and the no-more footer uses 5, matching
     * the adapter add calls below, so a holder is reused only for rows of the type it was built
     * for.
     */
    override fun <V> getViewHolder(parent: ViewGroup?, viewType: Int): V where V : BaseViewHolder<*> {
        return when (viewType) {
            1, 2 -> {
                ChatItemHolder(parent, viewType)
            }
            5 -> {
                ChatNoMoreHolder(parent)
            }
            else -> null
        } as V
    }

    override fun onItemClickCallBack(itemType: Int, position: Int, data: Any?) {
        when (data) {
            is CityListInfo.Data.City -> {


            }
            is CityListInfo.Data.JobTypeVos -> {


            }
            else -> {

            }
        }
    }

    override fun onResume() {
        super.onResume()

    }

    /*************************ITabChatView *************************************************************/
    override fun onShowRefresh() {
    }

    /**
     * Replaces the list: clearing first keeps a refresh from appending to old rows. Load-more is
     * re-enabled only for a non-empty result, undoing an earlier onNoMore; an empty result leaves
     * the list empty and load-more as it was.
     */
    override fun getChatListSuccess(data: ArrayList<ChatInfo.Item>) {
        mAdapter.clear()

        if (data.size > 0) {
            mAdapter.addAll(data, type)

            view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(true)
        }


    }

    /**
     * Appends a page under the current type, so its rows take the view type of the filter active
     * when the page arrives.
     */
    override fun getChatListMoreSuccess(data: ArrayList<ChatInfo.Item>) {
        mAdapter.addAll(data, type)
    }

    override fun getChatListFail(fail: String?) {
            ToastUtil.shortToast(fail)
    }

    override fun onHideRefresh() {

        // Stops the pull-down animation started by the refresh gesture.
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
    }

    override fun onShowLoadMore() {
    }

    override fun onHideLoadMore() {
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()

    }

    /**
     * End of data: closes the pending load-more, blocks further ones until the next non-empty
     * refresh, and appends a placeholder item of view type 5, which getViewHolder maps to
     * ChatNoMoreHolder.
     */
    override fun onNoMore() {

        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        mAdapter.add("", 5)
    }

    override fun onHide() {
        
    }

    override fun onShow() {
        
    }

    override fun onError(error: String) {

        ToastUtil.shortToast(error)
    }

    override fun onDestroy() {
        super.onDestroy()
    }




}
