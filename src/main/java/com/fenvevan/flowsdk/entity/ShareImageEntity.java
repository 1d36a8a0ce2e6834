package com.fenvevan.flowsdk.entity;

/**
 * One share image to make: the background at imageUrl, with the head image, title, content and a
 * QR code of qrCodeUrl drawn on it, saved for uid. download forces a fresh download even when a
 * saved file exists.
 */
public class ShareImageEntity {
    private String imageUrl;
    private String headUrl;
    private String qrCodeUrl;
    private String title;
    private String content;
    private String uid;
    private boolean download;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
