/*
 * Carries bank card details together with a coachId and a price, all as strings given to the
 * constructor.
 */
package com.pelvalin.http.model.wallet.request;

public class SaveRequest {

    private String bankType;
    private String cardNumber;
    private String cardholderName;
    private String coachId;
    /**
     * The price is kept as text, so a value such as "" or "abc" is stored without complaint.
     */
    private String price;
    private String specificBank;

    public SaveRequest(String bankType, String cardNumber, String cardholderName, String coachId, String price, String specificBank) {
        this.bankType = bankType;
        this.cardNumber = cardNumber;
        this.cardholderName = cardholderName;
        this.coachId = coachId;
        this.price = price;
        this.specificBank = specificBank;
    }
}
