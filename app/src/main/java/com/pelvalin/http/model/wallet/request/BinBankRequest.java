/*
 * Carries five strings in the order userId, bankType, cardNumber, cardholderName, specificBank;
 * since all are Strings, swapping two arguments still compiles.
 */
package com.pelvalin.http.model.wallet.request;

public class BinBankRequest {

    private String userId;
    private String bankType;
    private String cardNumber;
    private String cardholderName;
    private String specificBank;

    public BinBankRequest(String userId, String bankType, String cardNumber, String cardholderName, String specificBank) {
        this.userId = userId;
        this.bankType = bankType;
        this.cardNumber = cardNumber;
        this.cardholderName = cardholderName;
        this.specificBank = specificBank;
    }
}
