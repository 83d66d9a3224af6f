/*
 * Holds the four share fields that FansJsInterface passes to AppUtil.doShare; only the constructor
 * sets them, and any of them may be null.
 */
package com.selmeren.zerog.share;

/**
 * 分享内容：标题、链接、文字、图片地址（均可为 null）
 */
public class ShareInfo {

    private String title;
    private String url;
    private String text;
    private String imageUrl;

    public ShareInfo(String title, String url, String text, String imageUrl) {
        this.title = title;
        this.url = url;
        this.text = text;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
