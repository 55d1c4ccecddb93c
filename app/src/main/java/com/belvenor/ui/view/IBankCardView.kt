/*
 * Result callbacks for a paged bank-card list built on IPagerView, plus outcomes of deleting and
 * updating a card.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IPagerView
import com.pelvalin.http.model.login.response.BankListInfo

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: IBankCardView
 */
interface IBankCardView : IPagerView{
    fun getBankCardSuccess(items:Array<BankListInfo.Item>)
    /**
     * Further pages arrive here, apart from the first page at getBankCardSuccess.
     */
    fun getBankCardMoreSuccess(items:Array<BankListInfo.Item>)
    fun getBankCardFail(fail: String?)
    fun deletSuccess()
    /**
     * Unlike the other failure callbacks here, fail is non-null.
     */
    fun deletFail(fail: String)
    fun updateSuccess()
    fun updateFail(fail: String?)
}
