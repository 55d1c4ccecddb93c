/*
 * Response model whose payload reuses the BankListInfo.Item type rather than declaring its own.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class SaveBankInfo : BaseRespone<BankListInfo.Item>()
