/*
 * Response model whose payload is typed as a plain non-null Int, with no nested type.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class ResumeCountInfo :BaseRespone<Int>()
