/*
 * Loads the user's bank cards page by page, deletes a card, and marks a card as default, reporting
 * each result to an IBankCardView. The list request reads its paging state (nextPager, pageSize,
 * pagerCount, status) from PagerPresenter. It updates that state when a response with code 200
 * arrives, then clears status when the call ends. Delete and set-default follow the same
 * Subscriber pattern as the list: show loading, route by code (200 success, 300 updLogin, others
 * fail with msg), and hide loading on completion or error.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.PagerPresenter
import com.belvenor.ui.view.IBankCardView
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.BankListParam
import com.pelvalin.http.model.login.request.DeleteBankParam
import com.pelvalin.http.model.login.request.UpdateBankParam
import com.pelvalin.http.model.login.response.BankListInfo
import com.pelvalin.http.model.login.response.DeleteBankInfo
import com.pelvalin.http.model.login.response.UpdateBankInfo
import com.pelvalin.http.utils.PreferUserUtils
import rx.Subscriber

/**
 * refresh and loadmore send the same request, for the page in nextPager. Which view callback gets
 * the result depends only on status when the response arrives.
 */
class BankCardPresenter : PagerPresenter<IBankCardView>() {
    override fun refresh() {
        pagerCount = 1
        getData()
    }

    override fun loadmore() {
        getData()
    }

    fun getData() {
        // The stored login's userId is sent with the page asked for.
        val userId = PreferUserUtils.getInstance().login.userId
        RxLoginAPI.bankList(pageId, BankListParam(userId, nextPager, pageSize), object : Subscriber<BankListInfo>() {
            override fun onStart() {
                super.onStart()
                onShowView()
            }

            override fun onNext(t: BankListInfo?) {
                t!!
                if (t.code == 200) {
                    // nextPager moves on after every successful response, whatever the size of the
                    // returned page.
                    nextPager++
                    t.data!!.apply {
                        // pagerCount only grows when a full page comes back: with a pageSize of
                        // 10, a response of 10 items takes pagerCount from 1 to 2, while 7 items
                        // leave it at 1.
                        if (size >= pageSize) {
                            pagerCount++
                        }
                    }

                    // If status is neither STATUS_REFRESH nor STATUS_LOAD_MORE, no success
                    // callback runs, though the counters above have already moved.
                    if (status == PagerPresenter.STATUS_REFRESH) {
                        mView!!.getBankCardSuccess(t.data!!)
                    }

                    if (status == PagerPresenter.STATUS_LOAD_MORE) {
                        mView!!.getBankCardMoreSuccess(t.data!!)
                    }
                } else if (t.code == 300) {
                    updLogin()
                } else {
                    mView!!.getBankCardFail(t.msg)
                }
            }

            override fun onCompleted() {
                onHideView()
                // Runs after onNext on success and from onError on failure, so status returns to
                // STATUS_EMPTY however the request ends.
                status = PagerPresenter.STATUS_EMPTY
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }

        })
    }

    fun delet(cardId: Int) {
        RxLoginAPI.deleteBank(pageId, DeleteBankParam(cardId), object : Subscriber<DeleteBankInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: DeleteBankInfo?) {
                t!!
                if (t.code == 200) {
                    mView!!.deletSuccess()
                } else if (t.code == 300) {
                    updLogin()
                } else {
                    // msg is dereferenced with !!, so a fail response without a msg throws instead
                    // of reaching deletFail.
                    mView!!.deletFail(t.msg!!)
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }

        })
    }

    /**
    设置默认银行卡
     */
    fun setDefault(card: BankListInfo.Item, userId: Long) {
        // Sends the card's existing fields back unchanged through the same updateBank call that
        // AddBankPresenter uses, with cardStatus set to 1.
        RxLoginAPI.updateBank(pageId, UpdateBankParam(card.cardId,
                userId,
                1,
                card.cardBank,
                card.cardBankName,
                card.cardHolderName,
                card.cardNo), object : Subscriber<UpdateBankInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: UpdateBankInfo?) {
                t!!
                if (t.code == 200) {
                    mView!!.updateSuccess()
                } else if (t.code == 300) {
                    updLogin()
                } else {
                    mView!!.updateFail(t.msg)
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }

        })
    }
}
