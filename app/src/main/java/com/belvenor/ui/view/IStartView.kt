package com.belvenor.ui.view

import com.belvenor.base.view.IView

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: IStartView
 */
interface IStartView : IView {
}
