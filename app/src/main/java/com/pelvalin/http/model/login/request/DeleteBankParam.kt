/*
 * Wraps one nullable cardId, which is copied from the constructor argument.
 */
package com.pelvalin.http.model.login.request

class DeleteBankParam(cardId: Int?) {
    var cardId: Int? = null

    init {
        this.cardId = cardId
    }
}
