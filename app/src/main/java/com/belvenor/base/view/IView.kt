/*
 * Minimal view contract: show, hide, and report an error given as text.
 */
package com.belvenor.base.view

interface IView {

    fun onShow()

    fun onHide()

    fun onError(error: String)
}
