/*
 * Declares an empty class with no properties or constructor parameters.
 */
package com.pelvalin.http.model.login.request

class BuyPackageParam
