/*
 * Pairs a user id with a video URL; both are set only through the constructor.
 */
package com.pelvalin.http.model.wallet.request;

public class VideoRequest {

    private String userId;//用户id
    private String videoUrl;//用户视频链接地址

    public VideoRequest(String userId, String videoUrl) {
        this.userId = userId;
        this.videoUrl = videoUrl;
    }
}
