/*
 * Response model whose nullable payload type Data is empty, declaring no fields or members.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class UpdatePasswordInfo : BaseRespone<UpdatePasswordInfo.Data?>() {
    class Data()
}
