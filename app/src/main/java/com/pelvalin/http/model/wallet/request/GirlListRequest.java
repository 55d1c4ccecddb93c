/*
 * Holds paging values, a city, a userId, a category id list and a coachNickname for one list
 * query.
 */
package com.pelvalin.http.model.wallet.request;

import java.util.List;

public class GirlListRequest {

    private Integer cityId;
    private Integer pageNum;
    private Integer pageSize;
    private String userId;
    private List<String> categoryIdList;
    private String coachNickname;

    /**
     * cityId, pageNum and pageSize are Integer and may be null; the categoryIdList reference is
     * kept, not copied, so edits to the caller's list show here.
     */
    public GirlListRequest(Integer cityId, Integer pageNum, Integer pageSize, String userId, List<String> categoryIdList, String coachNickname) {
        this.cityId = cityId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.userId = userId;
        this.categoryIdList = categoryIdList;
        this.coachNickname = coachNickname;
    }
}
