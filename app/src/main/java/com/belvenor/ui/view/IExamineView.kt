package com.belvenor.ui.view

import com.belvenor.base.view.IView
import com.pelvalin.http.model.login.response_new.ExamineBean

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: IExamineView
 */
interface IExamineView : IView {
    /**
     * This is a single callback with no separate failure path, and its data is non-null.
     */
    fun examine(data:ExamineBean)

}
