/*
 * Holds only the TAG constant, a string equal to the class name.
 */
package com.pelvalin.http.model.wallet;

public class RxWalletAPI {
    public static final String TAG = "RxWalletAPI";

}
