/*
 * Response model whose payload is a nullable String, declaring nothing else.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class UpdateBankInfo : BaseRespone<String?>()
