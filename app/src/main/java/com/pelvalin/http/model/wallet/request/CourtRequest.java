/*
 * Holds a userId plus cityId, pageNum and pageSize as Integer, so any of the three may be null.
 */
package com.pelvalin.http.model.wallet.request;

public class CourtRequest {

    private String userId;
    private Integer cityId;
    private Integer pageNum;
    private Integer pageSize;

    public CourtRequest(String userId, Integer cityId, Integer pageNum, Integer pageSize) {
        this.userId = userId;
        this.cityId = cityId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
