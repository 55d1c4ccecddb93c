/*
 * Immutable pair of message text and avatar image URL shown by BarrageView; being Serializable, it
 * can be put into Bundles and Intent extras.
 */
package com.belvenor.customview;

import java.io.Serializable;

/**
 * 一条弹幕：文字和头像地址。
 */
public class Barrage implements Serializable {
    private final String content;
    private final String imageUrl;

    public Barrage(String content, String imageUrl) {
        this.content = content;
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
