/*
 * Holds picId, picUrl, an int type and userId in public fields; picId is a String here, though
 * ImgUrlListBean stores it as an int.
 */
package com.pelvalin.http.model.wallet.request;

public class UpdateImgRequest {
    public String picId;
    public String picUrl;
    public int type;
    public String userId;

    public UpdateImgRequest(String picId, String picUrl, int type, String userId) {
        this.picId = picId;
        this.picUrl = picUrl;
        this.type = type;
        this.userId = userId;
    }
}
