/*
 * Adds refresh, load-more and end-of-data callbacks to the basic view contract.
 */
package com.belvenor.base.view

interface IPagerView : IView {

    fun onShowRefresh()

    fun onHideLoadMore()

    fun onShowLoadMore()

    fun onHideRefresh()

    fun onNoMore()

}
