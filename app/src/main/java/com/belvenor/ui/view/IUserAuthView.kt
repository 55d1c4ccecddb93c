package com.belvenor.ui.view

/**
 * @ProjectName: Employment
 * @Package: com.belvenor.ui.view
 * @ClassName: IUserAuthView
 */
interface IUserAuthView : IEnterPriseAuthView
