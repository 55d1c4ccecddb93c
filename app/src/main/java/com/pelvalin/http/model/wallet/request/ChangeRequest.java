/*
 * Holds a userId, a startTime to endTime range as longs, and a list of Integer status values.
 */
package com.pelvalin.http.model.wallet.request;

import java.util.List;

public class ChangeRequest {

    private String userId;
    private long startTime;
    private long endTime;
    private List<Integer> intervalStatusList;

    /**
     * Keeps the list reference as given, so later edits to the caller's list show here; nothing
     * checks that startTime precedes endTime.
     */
    public ChangeRequest(String userId, long startTime, long endTime, List<Integer> intervalStatusList) {
        this.userId = userId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.intervalStatusList = intervalStatusList;
    }
}
