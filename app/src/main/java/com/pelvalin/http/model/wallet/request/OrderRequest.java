/*
 * Carries the values for one order in ten private strings: time, coach, customer details, remarks,
 * location, coordinates and a category id.
 */
package com.pelvalin.http.model.wallet.request;

public class OrderRequest {

    private String appointmentTime;
    private String coachId;
    private String customerId;
    private String customerName;
    private String customerPhone;
    private String remarks;
    private String reservationLocation;

    /**
     * longitude and latitude are kept as strings, not numbers, so no parsing or range check
     * happens here.
     */
    private String longitude;
    private String latitude;
    private String categoryId;

    /**
     * Ten String parameters in a fixed order; swapping two still compiles, so callers must match
     * positions exactly.
     */
    public OrderRequest(String appointmentTime, String coachId, String customerId, String customerName, String customerPhone, String remarks, String reservationLocation, String longitude, String latitude, String categoryId) {
        this.appointmentTime = appointmentTime;
        this.coachId = coachId;
        this.customerId = customerId;
        this.customerName = customerName;
        this.customerPhone = customerPhone;
        this.remarks = remarks;
        this.reservationLocation = reservationLocation;
        this.longitude = longitude;
        this.latitude = latitude;
        this.categoryId = categoryId;
    }
}
