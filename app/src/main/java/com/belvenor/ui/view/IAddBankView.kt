/*
 * Result callbacks for adding or updating a bank card; adding returns the new BankListInfo.Item,
 * updating returns no data.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IView
import com.pelvalin.http.model.login.response.BankListInfo

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: IAddBankView
 */
interface IAddBankView : IView {
    fun addBankSuccess(data:BankListInfo.Item)
    fun addBankFail(fail: String?)
    fun updateBankSuccess()
    fun updateBankFail(fail: String?)
}
