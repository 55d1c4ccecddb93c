/*
 * Holds a text value and a nullable checked flag that defaults to false.
 */
package com.belvenor.ui.bean.mine

class DateBean {
    var context: String? = null
    var check: Boolean? = false
}
