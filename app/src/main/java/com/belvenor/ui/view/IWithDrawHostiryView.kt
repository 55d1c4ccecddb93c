/*
 * Paged withdrawal history callbacks: the first page array may be null, further pages arrive as a
 * non-null array, and failure carries a nullable message.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IPagerView
import com.pelvalin.http.model.login.response.WithListInfo

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: IWithDrawHostiryView
 */
interface IWithDrawHostiryView : IPagerView {
    fun getWithDrawListSuccess(items:Array<WithListInfo.Item>?)
    fun getWithDrawListFail(fail: String?)
    fun getWithDrawListMoreSuccess(items:Array<WithListInfo.Item>)

}
