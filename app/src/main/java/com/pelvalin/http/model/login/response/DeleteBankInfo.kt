/*
 * Response whose BaseRespone payload is a plain String, with nothing added.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class DeleteBankInfo : BaseRespone<String>() {

}
