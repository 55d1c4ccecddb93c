/*
 * Response model typed with a nullable, empty Data class that holds no fields at all.
 */
package com.pelvalin.http.model.login.response

import com.pelvalin.http.model.BaseRespone

class UserLicenseInfo : BaseRespone<UserLicenseInfo.Data?>() {
    class Data()

}
