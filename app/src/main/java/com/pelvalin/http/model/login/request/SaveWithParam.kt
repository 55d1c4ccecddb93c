/*
 * Withdrawal request body: which user, which card, and how much.
 */
package com.pelvalin.http.model.login.request

/**
 * @description  提现申请
 */
class SaveWithParam(userId: Long?, cardId: Int?, money: Double?) {
    var userId = userId
    var cardId = cardId
    var money = money
}
