package com.pelvalin.http.model.login.request

/**
 * Holds only a nullable userId and carries nothing else.
 */
class WithListParam(
        userId: Long?
) {
   var userId = userId
}
