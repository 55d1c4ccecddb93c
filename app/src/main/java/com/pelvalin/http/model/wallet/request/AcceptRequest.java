/*
 * Carries nine values given to the constructor. The fields are private, with no getters or
 * setters, so the constructor is the only place they are set.
 */
package com.pelvalin.http.model.wallet.request;

public class AcceptRequest {

    private String userId;
    private String orderId;
    private String cancelReason;
    private String appraise;
    private String rating;
    private String nextStatus;
    /**
     * attitude, onTime and satisfied are Integer rather than int, so null can be passed to leave
     * any of them empty.
     */
    private Integer attitude;
    private Integer onTime;
    private Integer satisfied;

    public AcceptRequest(String userId, String orderId, String cancelReason, String appraise, String rating, String nextStatus, Integer attitude, Integer onTime, Integer satisfied) {
        this.userId = userId;
        this.orderId = orderId;
        this.cancelReason = cancelReason;
        this.appraise = appraise;
        this.rating = rating;
        this.nextStatus = nextStatus;
        this.attitude = attitude;
        this.onTime = onTime;
        this.satisfied = satisfied;
    }
}
