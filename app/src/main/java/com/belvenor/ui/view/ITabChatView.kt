/*
 * Paged chat list callbacks over IPagerView: first page, further pages, and a failure with a
 * nullable message.
 */
package com.belvenor.ui.view

import com.belvenor.base.view.IPagerView
import com.pelvalin.http.model.login.response.ChatInfo
import java.util.ArrayList

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: ITabChatView
 */
interface ITabChatView : IPagerView {
    /**
     * Both page callbacks take non-null ArrayLists.
     */
    fun getChatListSuccess(data:ArrayList<ChatInfo.Item>)
    fun getChatListMoreSuccess(data:ArrayList<ChatInfo.Item>)
    fun getChatListFail(fail:String?)
}
